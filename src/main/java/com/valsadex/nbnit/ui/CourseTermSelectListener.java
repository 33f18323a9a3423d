package com.valsadex.nbnit.ui;

import com.valsadex.nbnit.widget.wheelview.WheelPicker;

/**
 * Takes the picked year and term and loads that term's courses, from the cache when it has them.
 */
class CourseTermSelectListener implements WheelPicker.WheelPickListener {
    final JwCourseActivity activity;

    CourseTermSelectListener(JwCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int firstIndex, int secondIndex, int thirdIndex) {
        activity.schoolYear = activity.yearList.get(firstIndex);
        // termList has one list per year, lined up with yearList. The year index picks the list
        // and the second wheel picks the term within it.
        activity.semester = activity.termList.get(firstIndex).get(secondIndex);
        activity.reloadCourses(false);
    }
}
