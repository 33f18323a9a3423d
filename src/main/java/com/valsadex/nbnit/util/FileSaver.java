/*
 * Writes a byte array to a file directly under the external storage root, truncating any existing
 * file of that name.
 */
package com.valsadex.nbnit.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaver {

	public static void save(byte[] bytes, String fileName) {
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), fileName);
		// try-with-resources closes the stream on both paths, and an IOException is only printed.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(bytes);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
