/*
 * Small string helpers: a blank test, a file-name trimmer and a stream-to-string reader.
 */
package com.valsadex.nbnit.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class StringUtils {

	/**
	 * Only space, tab, CR and LF count as blank; any other character, including other whitespace,
	 * makes the string non-blank.
	 */
	public static boolean isBlank(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	public static String getFileNameWithoutExtension(String path) {
		String fileName = "";
		if (path == null || "".equals(path)) return fileName;
		// Example: "/sdcard/app/report.pdf" gives i 12 and j 18, so "report"; with no dot, or a
		// dot only before the last slash, substring throws and "" is returned.
		int i = path.lastIndexOf("/") + 1;
		int j = path.lastIndexOf(".");
		try {
			fileName = path.substring(i, j);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileName;
	}

	public static String readStream(InputStream is, String charsetName) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int count;
		while ((count = is.read(buf)) != -1) {
			baos.write(buf, 0, count);
		}
		if (isBlank(charsetName)) {
			charsetName = "utf-8";
		}
		Charset charset = Charset.forName(charsetName);
		// Decoding once, after all bytes are read, keeps intact any multi-byte character that
		// straddles a 1024-byte chunk.
		ByteBuffer buffer = ByteBuffer.wrap(baos.toByteArray());
		CharBuffer charBuffer = charset.decode(buffer);
		return charBuffer.toString();
	}
}
