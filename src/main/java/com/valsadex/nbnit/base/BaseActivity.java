package com.valsadex.nbnit.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.util.ToastUtils;

/**
 * Base of every activity. onCreate applies the day or night theme, sets the layout from
 * getLayoutId() and the toolbar (id toolbar, when the layout has one) as the action bar, then
 * calls initVariables, initViews and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the views are made; a recreated activity picks up a
        // switched mode here.
        setTheme(NitApp.storage.isNightMode() ? R.style.AppBaseTheme_Night : R.style.AppBaseTheme_Light);
        // The theme is set first and super.onCreate runs second, so the views inflated below take
        // the chosen theme.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Layouts without a view of id toolbar skip this step.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // The hooks run after setContentView so they can find views, and initVariables gets the
        // saved state before the others.
        initVariables(savedInstanceState);
        initViews();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initVariables(Bundle savedInstanceState) {
    }

    public void initViews() {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    public void setToolbarTitle(String title) {
        // Needs an action bar, which the toolbar step in onCreate provides.
        getSupportActionBar().setTitle(title);
    }

    public void showToast(String text) {
        ToastUtils.showToast(this, text);
    }

    public void showTip(int resId) {
        ToastUtils.showToastResource(this, resId);
    }

    /**
     * Fragments start activities for a result through their activity, so the result is passed on
     * to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result, so each must check the request and result codes
        // itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
