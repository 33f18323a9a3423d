/*
 * Routes taps on library menu entries; without a library login it opens the login screen instead
 * and consumes the tap.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.Level;
import com.valsadex.nbnit.util.Navigator;

class LibraryMenuChildClickListener implements ExpandableListView.OnChildClickListener {
    final LibraryMenuFragment fragment;

    LibraryMenuChildClickListener(LibraryMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!GlobalState.libLoggedIn) {
            Navigator.openLoginWithTransition(fragment.getActivity());
            return true;
        }
        Level level = fragment.menuAdapter.getChildItem(groupPosition, childPosition);
        // An entry with page type 0 is not opened, and returning false leaves the tap to the
        // list's default handling; other entries open the detail page for their page type and
        // inner type.
        if (level.getPageType() == 0) {
            return false;
        }
        Navigator.openDetailByType(fragment.getActivity(), level.getPageType(), level.getInnerType());
        return true;
    }
}
