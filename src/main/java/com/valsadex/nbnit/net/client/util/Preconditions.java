/*
 * Throws IllegalArgumentException with the message formatted from its arguments by String.format,
 * and never returns.
 */
package com.valsadex.nbnit.net.client.util;

public class Preconditions {

    public static void fail(String message, Object... args) {
        throw new IllegalArgumentException(String.format(message, args));
    }
}
