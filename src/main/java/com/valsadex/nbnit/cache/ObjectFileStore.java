package com.valsadex.nbnit.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serialized objects as files named by their key in a cache directory. Failures are only
 * printed: a failed save leaves no usable file and a failed load gives null.
 */
public class ObjectFileStore {

    /**
     * The object must be Serializable; the directory is created when missing.
     */
    public static void saveObject(Object object, String dir, String key) {
        File file = new File(dir, key);
        file.getParentFile().mkdirs();
        // A failed write can leave a partial file, and loadObject then returns null for it.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object loadObject(String dir, String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Callers cast the result. A stored object whose class no longer matches fails here
            // and gives null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean fileExists(String dir, String key) {
        return new File(dir, key).exists();
    }
}
