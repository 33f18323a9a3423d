package com.valsadex.nbnit.model;

/**
 * Session state shared by every screen for the life of the process. Several names do not say
 * what they hold; each field's comment does.
 */
public class GlobalState {

    /**
     * Cache directories: first = teaching affairs, second = library, third = roll call. Set by
     * NitApp.
     */
    public static TextTriple userInfo;

    /**
     * The enrolment year (当前所在级) from the student info page; the score year list starts there.
     */
    public static int pageSize;

    /**
     * Logged in to teaching affairs.
     */
    public static boolean loggedIn;

    /**
     * The teaching-affairs student number; it keys the caches and stored view states.
     */
    public static String token = "";

    /**
     * The drawer group shown (0 teaching affairs, 1 library, 2 roll call); detail lists take it as
     * their DetailAdapter layout type.
     */
    public static int retryCount;

    /**
     * Tonight's roll-call record id; "" when none is known, "-1" when it must be fetched again.
     */
    public static String cookie = "";

    /**
     * The roll-call display name.
     */
    public static String password = "";

    /**
     * The roll-call account.
     */
    public static String userId = "";

    /**
     * Logged in to roll call (true = logged in).
     */
    public static boolean offline;

    /**
     * Logged in to the library.
     */
    public static boolean debugMode;

    /**
     * The library reader id; it keys the library caches and keep-on setting.
     */
    public static String baseUrl = "";
}
