package com.valsadex.nbnit.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseActivity;
import com.valsadex.nbnit.fragment.NavigationDrawerFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.widget.tab.TabManager;

/**
 * The launcher: toolbar, navigation drawer and tab bar. The drawer's items switch the tab group:
 * 0 teaching affairs, 1 library, 2 roll call.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private TabManager tabManager;

    /**
     * The group shown now; kept across recreation (the theme switch), since the drawer keeps its
     * selection too and does not fire it again.
     */
    private int tabGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        if (savedInstanceState != null) {
            // Without a saved state tabGroup stays 0, the teaching-affairs group.
            tabGroup = savedInstanceState.getInt("main_tab_group");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        tabManager = new TabManager(this, (FragmentTabHost) findViewById(android.R.id.tabhost));

        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    @Override
    public void initData() {
        super.initData();
        // Selecting here, instead of waiting for the drawer, shows the restored group after
        // recreation, since the drawer does not fire again.
        onNavigationDrawerItemSelected(tabGroup);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        tabGroup = position;
        // Detail lists opened from the library group show book rows (GlobalState.drawerGroup).
        GlobalState.drawerGroup = position;
        tabManager.selectTabGroup(position, getSupportFragmentManager());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in initVariables.
        outState.putInt("main_tab_group", tabGroup);
    }
}
