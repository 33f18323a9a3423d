package com.valsadex.nbnit.request;

/**
 * Teaching-affairs page URLs of the logged-in student, filled from the menu links after login
 * (the photo URL from the student-info page); null until then.
 */
public class ServerConfig {

    /**
     * These are static and process-wide, so every screen reads the same values. Any one of them
     * may still be null before a teaching-affairs login.
     */
    public static String URL_JWXT_MAIN;
    public static String URL_JWXT_INDEX;
    public static String URL_JWXT_STUDENT;
    public static String URL_JWXT_CHANGE_PASSWORD;
    /** score query */
    public static String URL_JWXT_SCORE;
    /** level exam query */
    public static String URL_JWXT_LEVEL_EXAM;
    /** exam query */
    public static String URL_JWXT_EXAM;
    /** make-up exam query */
    public static String URL_JWXT_MAKEUP_EXAM;
    /** training plan */
    public static String URL_JWXT_PLAN;
    /** elective course sign-up; null when the menu has none */
    public static String URL_JWXT_ELECTIVE;
    /** course table */
    public static String URL_JWXT_COURSE;
}
