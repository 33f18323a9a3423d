/*
 * Runs the navigation drawer: one menu row flips between night and day theme, and three rows pick
 * positions 0 to 2 for the host activity. The host must implement NavigationDrawerCallbacks;
 * onAttach stores it and onDetach clears it. selectItem reports a position only when it changes.
 * The host calls setUp with the drawer's fragment id and DrawerLayout to wire the action bar home
 * button and a drawer toggle. The selected position survives recreation through the saved instance
 * state, and the theme choice persists through NitApp.storage.
 */
package com.valsadex.nbnit.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseFragment;

public class NavigationDrawerFragment extends BaseFragment {

	private NavigationDrawerCallbacks callbacks;
	android.support.v7.app.ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private View anchorView;
	private View rootView;

	/**
	 * Index of the current menu item, starting at 0; selectItem ignores a tap on this same index.
	 */
	private int selectedPosition;
	/**
	 * Set only when onCreate restored a saved position.
	 */
	private boolean hasSavedPosition;

	private View menuJwgl;
    private View menuTheme;
	private View menuLibrary;
	private View menuCall;

    /**
     * Reloaded from storage each time the view is built, so after a recreate it matches the stored
     * mode.
     */
    private boolean nightMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the index that onSaveInstanceState stored under the same key.
			selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
			hasSavedPosition = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Turns on the options menu so that onOptionsItemSelected receives the home button for the
        // drawer toggle.
        setHasOptionsMenu(true);
	}

    @Override
    public void resetPosition() {
        selectedPosition = 0;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate( R.layout.fragment_navigation_drawer, container, false);
        // Called directly because the view is built here, so the rows and the theme label are
        // wired before the view is returned.
        onViewCreated(rootView);
		return rootView;
	}

    @Override
    public void onViewCreated(View view) {
        loadNightMode();
        TextView tvNight = (TextView) view.findViewById(R.id.tv_night);
        // The label shows the mode now in effect, as read by loadNightMode just above.
        if (nightMode) {
            tvNight.setText("夜间");
        } else {
            tvNight.setText("日间");
        }
        menuJwgl = view.findViewById(R.id.menu_item_jwgl);
        menuLibrary = view.findViewById(R.id.menu_item_library);
        menuCall = view.findViewById(R.id.menu_item_call);
        menuTheme = view.findViewById(R.id.menu_item_theme);
        menuJwgl.setOnClickListener(this);
        menuLibrary.setOnClickListener(this);
        menuCall.setOnClickListener(this);
        menuTheme.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Row ids map to fixed positions: jwgl is 0, library is 1 and call is 2. The theme row
        // changes no position.
        switch (v.getId()) {
            case R.id.menu_item_theme:
                toggleTheme();
                break;
            case R.id.menu_item_jwgl:
                selectItem(0);
                break;
            case R.id.menu_item_library:
                selectItem(1);
                break;
            case R.id.menu_item_call:
                selectItem(2);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private boolean loadNightMode() {
        nightMode = NitApp.storage.isNightMode();
        return nightMode;
    }

    private void toggleTheme() {
        // The new mode is stored before the activity is recreated, so the new instance reads it in
        // loadNightMode.
        nightMode = !nightMode;
        NitApp.storage.setNightMode(nightMode);
        applyTheme(nightMode);
    }

    /**
     * setTheme is followed by recreate, which rebuilds the activity. The new instance's drawer
     * reads the stored mode, so the label and the theme agree.
     */
    private void applyTheme(boolean nightMode) {
        int resId = nightMode ? R.style.AppBaseTheme_Night : R.style.AppBaseTheme_Light;
        getActivity().setTheme(resId);
        getActivity().recreate();
    }

	/**
	 * Must run after the fragment is attached, since it looks up the anchor view and the support
	 * action bar in its activity, which must be an AppCompatActivity with an action bar. Until it
	 * runs, drawerLayout is null, and selectItem skips closing the drawer.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		anchorView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		drawerToggle = new NavigationDrawerToggle(this, getActivity(), this.drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		// Posted to the layout's message queue, so it runs after the current pass instead of
		// inside setUp.
		this.drawerLayout.post(new DrawerSyncRunnable(this));
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * Example: with current position 0, tapping library sets the position to 1, closes the drawer
	 * and reports 1 to the host. Tapping library again does nothing.
	 */
	private void selectItem(int position) {
		if (selectedPosition != position) {
			selectedPosition = position;
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(anchorView);
            }
            if (callbacks != null) {
                callbacks.onNavigationDrawerItemSelected(position);
            }
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Rethrown with a clearer message, so a host that lacks the interface fails at attach
			// time.
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a detached fragment does not call back into an old activity; selectItem
		// checks for null first.
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_navigation_drawer_position", selectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the first chance at the home button, and any other item goes to the base
		// class.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private android.support.v7.app.ActionBar getSupportActionBar() {
		return ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
	}

	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}
}
