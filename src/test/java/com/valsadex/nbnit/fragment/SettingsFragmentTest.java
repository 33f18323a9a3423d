/*
 * Robolectric test of the settings page's keep-on switch and logout, judged by whether
 * KeepAliveService has its ping message queued. pingWaiting idles the main looper first, so each
 * check sees the state after posted work has run. It then reaches the bound service's private
 * handler by reflection. The test toggles the switch off and on, then confirms logout and expects
 * the ping gone.
 */
package com.valsadex.nbnit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.service.KeepAliveService;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.testing.RealTabHost;
import com.valsadex.nbnit.testing.RealTabSpec;
import com.valsadex.nbnit.ui.MainActivity;
import com.valsadex.nbnit.ui.detail.DetailActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class SettingsFragmentTest {

    /** Whether the bound KeepAliveService has the teaching-affairs ping waiting. */
    private static boolean pingWaiting() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();
        // The binder is a non-static inner class, so the service that owns the handler is read
        // from its this$0 field.
        Field outer = NitApp.keepAliveBinder.getClass().getDeclaredField("this$0");
        outer.setAccessible(true);
        Field handler = KeepAliveService.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // hasMessages(1) stays true from the time a message with that code is posted until it is
        // handled or removed.
        return ((Handler) handler.get(outer.get(NitApp.keepAliveBinder))).hasMessages(1);
    }

    @Test
    public void keepOnToggleStartsAndStopsPingsAndLogoutEndsTheSession() throws ReflectiveOperationException {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pingWaiting());
        main.findViewById(R.id.tv_settings).performClick();
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Each click on fl_keep_on flips the stored flag for the account and the queued ping
        // together: switching off removes the message, switching on posts it again.
        d.findViewById(R.id.fl_keep_on).performClick();
        assertFalse(NitApp.storage.isJwKeepOn("2014001"));
        assertFalse(pingWaiting());
        d.findViewById(R.id.fl_keep_on).performClick();
        assertTrue(NitApp.storage.isJwKeepOn("2014001"));
        assertTrue(pingWaiting());

        d.findViewById(R.id.bt_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定注销此次登录吗？", shadowOf(dialog).getMessage().toString());
        // The OK button is clicked directly and the looper idled, so the logout has run before the
        // page, login flag, name label and ping are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.isFinishing());
        assertFalse(GlobalState.loggedIn);
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(pingWaiting());
    }
}
