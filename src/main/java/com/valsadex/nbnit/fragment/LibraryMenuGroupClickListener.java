/*
 * Guards group taps in the library menu: without a library login it opens the login screen and
 * consumes the tap, so the group does not expand; otherwise returning false keeps the default
 * expand and collapse.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.util.Navigator;

class LibraryMenuGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final LibraryMenuFragment fragment;

    LibraryMenuGroupClickListener(LibraryMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!GlobalState.libLoggedIn) {
            Navigator.openLoginWithTransition(fragment.getActivity());
            return true;
        }
        return false;
    }
}
