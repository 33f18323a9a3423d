package com.valsadex.nbnit.model;

/**
 * Session state shared by every screen for the life of the process.
 */
public class GlobalState {

    /**
     * Cache directories: first = teaching affairs, second = library, third = roll call. Set by
     * NitApp.
     */
    public static TextTriple cacheDirs;

    /**
     * The enrolment year (当前所在级) from the student info page; the score year list starts there.
     */
    public static int enrolmentYear;

    /**
     * Logged in to teaching affairs.
     */
    public static boolean loggedIn;

    /**
     * The teaching-affairs student number; it keys the caches and stored view states.
     */
    public static String studentId = "";

    /**
     * The drawer group shown (0 teaching affairs, 1 library, 2 roll call); detail lists take it as
     * their DetailAdapter layout type.
     */
    public static int drawerGroup;

    /**
     * Tonight's roll-call record id; "" when none is known, "-1" when it must be fetched again.
     */
    public static String recordId = "";

    /**
     * The roll-call display name.
     */
    public static String rollCallName = "";

    /**
     * The roll-call account.
     */
    public static String userId = "";

    /**
     * Logged in to roll call (true = logged in).
     */
    public static boolean rollCallLoggedIn;

    /**
     * Logged in to the library.
     */
    public static boolean libLoggedIn;

    /**
     * The library reader id; it keys the library caches and keep-on setting.
     */
    public static String readerId = "";
}
