/*
 * Drawer toggle that binds a DrawerLayout and Toolbar for NavigationDrawerFragment. Each time the
 * drawer finishes opening or closing, the base class updates the toggle first, and then the host
 * activity is asked to rebuild its options menu.
 */
package com.valsadex.nbnit.fragment;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class NavigationDrawerToggle extends ActionBarDrawerToggle
{
  /**
   * openDescRes and closeDescRes are passed straight to the base toggle constructor.
   */
  NavigationDrawerToggle ( NavigationDrawerFragment drawerFragment, Activity activity, DrawerLayout drawerlayout, Toolbar toolbar, int openDescRes, int closeDescRes)
  {
    super(activity, drawerlayout, toolbar, openDescRes, closeDescRes);
    // The field can only be assigned after the super call, because Java requires the constructor
    // call to come first.
    fragment = drawerFragment;
    
  }

  @Override
  public void onDrawerClosed(View view)
  {
    super.onDrawerClosed(view);
    fragment.getActivity().invalidateOptionsMenu();
  }

  @Override
  public void onDrawerOpened(View view)
  {
    super.onDrawerOpened(view);
    fragment.getActivity().invalidateOptionsMenu();
  }
  
  final NavigationDrawerFragment fragment;
}
