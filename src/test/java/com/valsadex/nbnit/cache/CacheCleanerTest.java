/*
 * Tests ObjectFileStore directly, then the settings screen that reports and clears the cache. The
 * second test seeds files in the sd cache root, the app's cache and files directories, and one
 * storage key. It opens the screen through Navigator and checks the size label and the per-student
 * keep-on toggle. After confirming the clean dialog, it checks that everything seeded is gone and
 * that the keep-on flag stays as the user set it.
 */
package com.valsadex.nbnit.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.StringPair;
import com.valsadex.nbnit.model2.ResponseData;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.ui.detail.DetailActivity;
import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.togglebutton.ToggleButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The cache files and the settings screen that measures and clears them. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    /**
     * Writes the given number of zero bytes, creating missing parent directories first.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void objectFileStoreRoundTripsWhatScreensCache() {
        // A subfolder of the second cache directory is used, which the store has to create itself.
        String dir = GlobalState.cacheDirs.second + "/new";
        ResponseData profile = new ResponseData();
        profile.setValue1("L01");
        // This needs a new ResponseData to come with at least three groups already in place.
        profile.getGroups().get(2).add(new StringPair("email", "a@b.c"));
        ObjectFileStore.saveObject(profile, dir, "profile_L01");
        assertTrue(ObjectFileStore.fileExists(dir, "profile_L01"));
        ResponseData read = (ResponseData) ObjectFileStore.loadObject(dir, "profile_L01");
        assertEquals("L01", read.getValue1());
        assertEquals("a@b.c", read.getGroups().get(2).get(0).getSecond());
        // A name that was never saved loads as null instead of throwing.
        assertNull(ObjectFileStore.loadObject(dir, "profile_L02"));
    }

    @Test
    public void settingsShowsCacheSizeClearsItAndKeepsTheKeepOnFlagOfTheToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Campus.bindKeepAlive();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GlobalState.studentId = "2014002";
        File sd = new File(GlobalState.cacheDirs.first);
        // Clears the sd cache root first so leftovers do not add to the size checked below.
        CacheCleaner.deleteFile(sd.getPath(), false, app);
        write(new File(sd, "scores/score_2014002"), 1024);
        write(new File(sd, "credit_2014002"), 512);
        write(new File(app.getCacheDir(), "img"), 10);
        write(new File(app.getFilesDir(), "f"), 10);
        NitApp.storage.setString("score_cache", "x");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openJwSettings(host);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView size = a.findViewById(R.id.tv_cache_size);
        // 1024 + 512 = 1536 bytes shows as 1.50KB; adding the 20 bytes in the cache and files
        // directories would give 1.52KB, so the label counts only the sd cache files.
        assertEquals("1.50KB", size.getText().toString());
        ToggleButton keepOn = a.findViewById(R.id.tb_keep_on);
        // Keep-on starts on for student 2014002.
        assertTrue(keepOn.isToggleOn());
        // The click goes to the row around the toggle, not to the toggle itself.
        a.findViewById(R.id.fl_keep_on).performClick();
        assertFalse(NitApp.storage.isJwKeepOn("2014002"));
        // Flags are kept per student id, so turning it off for 2014002 leaves 2014001 on.
        assertTrue(NitApp.storage.isJwKeepOn("2014001"));

        a.findViewById(R.id.fl_clean_cache).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the clean before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0Byte", size.getText().toString());
        // The sd cache root itself is kept but left empty.
        assertTrue(sd.isDirectory());
        assertEquals(0, sd.list().length);
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getFilesDir().list().length);
        // Cleaning also removes the stored score_cache entry.
        assertFalse(NitApp.storage.hasValue("score_cache"));
        // The keep-on flag the user turned off stays off after the clean.
        assertFalse(NitApp.storage.isJwKeepOn("2014002"));
    }
}
