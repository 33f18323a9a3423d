package com.valsadex.nbnit.ui;

import android.support.v7.app.ActionBar;

/**
 * The action-bar list picks the week: position 0 is week 1. The courses are drawn again for it.
 */
class CourseNavigationListener implements ActionBar.OnNavigationListener {
    final JwCourseActivity activity;

    CourseNavigationListener(JwCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Weeks are 1-based, so position 4 is week 5.
        activity.week = itemPosition + 1;
        activity.courseLayout.bindCourses(activity.courses, activity.week);
        // Returning true marks the selection as handled.
        return true;
    }
}
