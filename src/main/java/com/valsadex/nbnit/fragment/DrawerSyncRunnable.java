package com.valsadex.nbnit.fragment;

 /**
  * Runs the drawer toggle's syncState() so it can be posted for later execution.
  */
 class DrawerSyncRunnable implements Runnable
{


    final NavigationDrawerFragment fragment;

    DrawerSyncRunnable( NavigationDrawerFragment drawerFragment){
        super();
        fragment = drawerFragment;
    }

  
    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
