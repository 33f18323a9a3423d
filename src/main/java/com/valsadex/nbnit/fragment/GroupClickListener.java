/*
 * Blocks group expansion while logged out: the tap opens login and returning true consumes it.
 * Logged-in taps return false, so the list expands or collapses the group as usual.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.util.Navigator;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AllFunctionsFragment f;

    GroupClickListener(AllFunctionsFragment f) {
        this.f = f;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!GlobalState.loggedIn) {
            Navigator.openLogin(f.getActivity());
            return true;
        }
        return false;
    }
}
