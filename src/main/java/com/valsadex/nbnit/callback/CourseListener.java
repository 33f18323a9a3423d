package com.valsadex.nbnit.callback;

import com.valsadex.nbnit.model.CoursePair;

/**
 * A tap on a course-table cell.
 */
public interface CourseListener {
    /**
     * Called with the course of the tapped cell.
     */
    void onCourseSelected(CoursePair course);
}
