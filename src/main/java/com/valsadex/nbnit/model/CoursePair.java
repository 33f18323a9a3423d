package com.valsadex.nbnit.model;

import java.io.Serializable;

/**
 * The one or two courses of a course-table cell; second is null when the cell holds one course.
 */
public class CoursePair implements Serializable {
    private Course first;
    private Course second;

    public CoursePair(Course first) {
        this.first = first;
    }

    public CoursePair(Course first, Course second) {
        this.first = first;
        this.second = second;
    }

    public Course getFirst() {
        return first;
    }

    public Course getSecond() {
        return second;
    }

    /**
     * This turns a one-course cell into a pair. Passing null makes it a one-course cell again.
     */
    public void setSecond(Course second) {
        this.second = second;
    }
}
