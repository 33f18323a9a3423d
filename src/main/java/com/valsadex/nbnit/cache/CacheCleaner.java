package com.valsadex.nbnit.cache;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's cache folders.
 */
public class CacheCleaner {

    /**
     * Clears the internal cache folder (/data/data/<package>/cache).
     */
    public static void clearAppCache(Context context) {
        deleteFile(context.getCacheDir().getAbsolutePath(), false, context);
    }

    /**
     * Clears the internal files folder (/data/data/<package>/files).
     */
    public static void clearFilesDir(Context context) {
        deleteFile(context.getFilesDir().getAbsolutePath(), false, context);
    }

    /**
     * Deletes everything under path; the folder itself too when deleteThisPath is set. A plain
     * file is deleted whatever deleteThisPath says.
     */
    public static void deleteFile(String path, boolean deleteThisPath, Context context) {
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or a missing path; either is deleted here.
        if (files == null) {
            file.delete();
            return;
        }
        for (File child : files) {
            deleteFile(child.getAbsolutePath(), true, context);
        }
        // A false deleteThisPath keeps the root, so the clear methods leave the folders themselves
        // in place.
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * The total length of the files under file, or the length of file itself when it is a plain
     * file; 0 when it does not exist.
     */
    public static long getFolderSize(File file) throws Exception {
        File[] files = file.listFiles();
        if (files == null) {
            // Also 0 for a missing path, since File.length reports 0 there.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * For example 0Byte, 512Byte, 1.50KB, 2.00MB.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // For example, 1536 gives 1.50KB and 1048576 gives 1.00MB; anything of 1024 TB or more
        // stays in TB.
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator in every locale.
        return String.format(Locale.US, "%.2f", value) + units[unit];
    }
}
