/*
 * Reads an InputStream to its end in 1 KB chunks, then returns either the bytes or a string
 * decoded with the named charset. The stream is closed after the last read.
 */
package com.valsadex.nbnit.net.client.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Streams {

    public static byte[] readBytes(InputStream is) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] buff = new byte[1024];
        int read = -1;

        // read returns -1 only at the end of the stream. Each chunk copies just the count that was
        // read, so a short last read of 300 bytes adds 300 bytes, not 1024.
        while ((read = is.read(buff)) != -1) {
            output.write(buff, 0, read);
        }
        is.close();
        return output.toByteArray();
    }

    public static String readString(InputStream is, String charset) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] buff = new byte[1024];
        int read = -1;

        while ((read = is.read(buff)) != -1) {
            output.write(buff, 0, read);
        }
        is.close();
        // An unknown charset name throws UnsupportedEncodingException here, after the stream has
        // already been closed.
        return output.toString(charset);
    }
}
