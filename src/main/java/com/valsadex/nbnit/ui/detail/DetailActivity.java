package com.valsadex.nbnit.ui.detail;

import android.support.v4.app.Fragment;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseActivity;

/**
 * Hosts one DetailPage: the page type comes under "BUNDLE_KEY_PAGE" and the fragment's arguments
 * under "BUNDLE_KEY_ARGS".
 */
public class DetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Type 0 is the default when the extra is missing, and no page has it.
        DetailPage page = DetailPage.fromType(getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
        setToolbarTitle(page.getTitle());
        // A recreated activity gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            Fragment fragment = Fragment.instantiate(this, page.getFragmentClass().getName(),
                    getIntent().getBundleExtra("BUNDLE_KEY_ARGS"));
            // This runs only on first creation, so the fragment is never added twice.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
