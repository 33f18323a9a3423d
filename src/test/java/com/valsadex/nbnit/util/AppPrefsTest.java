/*
 * Checks AppPrefs' two stores through one instance. clear() empties general values such as
 * key_cache but leaves credentials in the config preferences. clearJwCredentials removes the
 * teaching-affairs password while the library credentials stay.
 */
package com.valsadex.nbnit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

  @Test
  public void savedCredentialsStayUntilClearedAndClearLeavesThem() {
    AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    prefs.saveJwCredentials("2014001", "pw1");
    prefs.saveLibraryCredentials("L01", "pw2");
    prefs.setString("key_cache", "x");
    prefs.clear();
    SharedPreferences config = prefs.getConfigPrefs();
    assertEquals("2014001", config.getString("key_jw_xue_hao", null));
    assertFalse(prefs.hasValue("key_cache"));
    prefs.clearJwCredentials();
    assertNull(config.getString("key_jw_password", null));
    assertEquals("pw2", config.getString("key_library_password", null));
    // The keep-on check still answers true for the saved id after its password has been cleared.
    assertTrue(prefs.isJwKeepOn("2014001"));
  }
}
