/*
 * Routes a tap on a function entry. Logged-out users are sent to login, the entry titled 课表 opens
 * the course screen, and any entry with a nonzero page type opens the detail page for its page and
 * inner type.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.Level;
import com.valsadex.nbnit.util.Navigator;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final AllFunctionsFragment f;

    ChildClickListener(AllFunctionsFragment f) {
        this.f = f;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // true consumes the click. Only an entry with neither the schedule title nor a page type
        // falls through as unhandled.
        boolean handled = true;
        if (!GlobalState.loggedIn) {
            Navigator.openLogin(f.getActivity());
        } else {
            Level level = f.adapter.getChildItem(groupPosition, childPosition);
            if ("课表".equals(level.getTitle())) {
                Navigator.openJwCourse(f.getActivity());
            } else if (level.getPageType() != 0) {
                Navigator.openDetailByType(f.getActivity(), level.getPageType(), level.getInnerType());
            } else {
                handled = false;
            }
        }
        return handled;
    }
}
