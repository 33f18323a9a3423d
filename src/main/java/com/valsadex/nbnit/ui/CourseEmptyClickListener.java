package com.valsadex.nbnit.ui;

import android.view.View;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.EmptyLayout;

/**
 * A tap on the state layout opens the login screen when the session has expired, and otherwise
 * loads the courses again from the server.
 */
class CourseEmptyClickListener implements View.OnClickListener {
    final JwCourseActivity activity;

    CourseEmptyClickListener(JwCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The expired-session state is set by CourseLoadCallback on a 302.
        if (activity.emptyLayout.getErrorState() == EmptyLayout.NOT_LOGIN) {
            Navigator.openLogin(activity);
        } else {
            // true forces a server fetch. A term pick passes false, which lets the cache answer.
            activity.reloadCourses(true);
        }
    }
}
