package com.valsadex.nbnit.request;

/**
 * Teaching-affairs page URLs of the logged-in student, filled from the menu links after login
 * (the photo URL from the student-info page); null until then.
 */
public class ServerConfig {

    public static String URL_JWXT_MAIN;
    public static String URL_JWXT_INDEX;
    public static String URL_JWXT_STUDENT;
    public static String URL_JWXT_CHANGE_PASSWORD;
    /** score query */
    public static String URL_JWXT_ACCOUNT_PAGE1;
    /** level exam query */
    public static String URL_JWXT_ACCOUNT_PAGE2;
    /** exam query */
    public static String URL_JWXT_ACCOUNT_PAGE3;
    /** make-up exam query */
    public static String URL_JWXT_ACCOUNT_PAGE4;
    /** training plan */
    public static String URL_JWXT_ACCOUNT_PAGE5;
    /** elective course sign-up; null when the menu has none */
    public static String URL_JWXT_ACCOUNT_PAGE6;
    /** course table */
    public static String URL_JWXT_ACCOUNT_PAGE7;
}
