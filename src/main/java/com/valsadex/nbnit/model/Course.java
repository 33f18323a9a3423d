/*
 * Serializable holder of one course-table entry, filled through setters and read back through the
 * matching getters. It checks nothing, so the week and period ranges are only as valid as the code
 * that sets them. It declares no serialVersionUID, so the runtime derives one from the class
 * shape. Adding, removing or retyping a field makes copies serialized before the change fail to
 * read back with InvalidClassException.
 */
package com.valsadex.nbnit.model;

import java.io.Serializable;

/**
 * One course of the course table: on day week (1 = Monday, 7 = Sunday) in the given periods,
 * from weekFrom to weekTo, and from weekFrom2 to weekTo2 when a second range was merged in (0
 * otherwise). oddOrEven is "" or the 单/双 mark.
 */
public class Course implements Serializable {
    private String name;
    private String teacher;
    private String room;
    private String oddOrEven;
    private String specialTime;
    private String specialRoom;
    private int week;
    /**
     * Worked example: a course held in weeks 1 to 8 and again in 10 to 16 has weekFrom 1, weekTo
     * 8, weekFrom2 10 and weekTo2 16. With a single range, weekFrom2 and weekTo2 keep their
     * default 0.
     */
    private int weekFrom;
    private int weekTo;
    private int weekFrom2;
    private int weekTo2;
    /**
     * The array is held by reference: setPeriods stores the caller's array and getPeriods hands
     * the same one back. Writing into it changes this course and every holder of that array.
     */
    private int[] periods;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getOddOrEven() {
        return oddOrEven;
    }

    public void setOddOrEven(String oddOrEven) {
        this.oddOrEven = oddOrEven;
    }

    public String getSpecialTime() {
        return specialTime;
    }

    public void setSpecialTime(String specialTime) {
        this.specialTime = specialTime;
    }

    public String getSpecialRoom() {
        return specialRoom;
    }

    public void setSpecialRoom(String specialRoom) {
        this.specialRoom = specialRoom;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getWeekFrom() {
        return weekFrom;
    }

    public void setWeekFrom(int weekFrom) {
        this.weekFrom = weekFrom;
    }

    public int getWeekTo() {
        return weekTo;
    }

    public void setWeekTo(int weekTo) {
        this.weekTo = weekTo;
    }

    public int getWeekFrom2() {
        return weekFrom2;
    }

    public void setWeekFrom2(int weekFrom2) {
        this.weekFrom2 = weekFrom2;
    }

    public int getWeekTo2() {
        return weekTo2;
    }

    public void setWeekTo2(int weekTo2) {
        this.weekTo2 = weekTo2;
    }

    public int[] getPeriods() {
        return periods;
    }

    public void setPeriods(int[] periods) {
        this.periods = periods;
    }
}
