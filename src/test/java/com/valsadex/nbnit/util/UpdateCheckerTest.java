/*
 * Runs the update check from the teaching-affairs settings screen opened through
 * Navigator.openJwSettings, with BDAutoUpdateSDK answering each check as queued by
 * answerNextCheck. Three answers are walked in order on one screen: no update, an offered update
 * declined and then accepted, and a package ready to install. Each tap idles the main looper so
 * dialogs and toasts exist before they are read. Finally the logout question shows that the button
 * labels are back to their defaults.
 */
package com.valsadex.nbnit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.ui.detail.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check as the teaching-affairs settings screen runs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * The host activity only records the intent; the settings DetailActivity is then built from
     * that recorded intent.
     */
    private DetailActivity openSettings() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openJwSettings(host);
        return Robolectric.buildActivity(DetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the latest dialog after the work the tap posted has run; this is null while the test
     * has shown no dialog yet.
     */
    private static AlertDialog tapCheck(DetailActivity a) {
        a.findViewById(R.id.tv_check_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void noUpdateToastsAndOfferedUpdateAsksThenReportsTheFailedDownload() {
        DetailActivity a = openSettings();

        // With nothing queued, the first check shows only a toast, and no dialog has appeared yet.
        assertTrue(tapCheck(a) == null);
        assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());

        // Declining an offered update closes the question and starts nothing.
        BDAutoUpdateSDK.answerNextCheck(new AppUpdateInfo("修复<br>提速"), null);
        AlertDialog ask = tapCheck(a);
        // The <br> in the offered notes appears as a newline in the message.
        assertEquals("修复\n提速", shadowOf(ask).getMessage().toString());
        assertEquals("下次更新", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("更新", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Campus.tap(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        // It is still the latest dialog, so declining opened nothing new.
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());

        // Accepting starts the download; the stand-in store has nothing, so the failure is shown
        // and the download dialog does not stay behind it.
        BDAutoUpdateSDK.answerNextCheck(new AppUpdateInfo("修复"), null);
        ask = tapCheck(a);
        Campus.tap(ask, DialogInterface.BUTTON_POSITIVE);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(ask, failed);
        assertEquals("下载失败", shadowOf(failed).getMessage().toString());
        // Counts the dialogs still showing among all those shown so far; exactly one means the
        // download dialog was closed before the failure message appeared.
        long open = ShadowAlertDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count();
        assertEquals(1, open);
        Campus.tap(failed, DialogInterface.BUTTON_POSITIVE);
        assertFalse(failed.isShowing());

        // A package already downloaded is offered for install instead; the button texts are reset
        // for the screens' own questions afterwards.
        BDAutoUpdateSDK.answerNextCheck(new AppUpdateInfo("修复"), new AppUpdateInfoForInstall("新版<br>就绪", "/sdcard/nit.apk"));
        // With a downloaded package present, the dialog shows the install notes rather than the
        // update notes.
        AlertDialog install = tapCheck(a);
        assertEquals("新版\n就绪", shadowOf(install).getMessage().toString());
        assertEquals("安装更新", install.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Campus.tap(install, DialogInterface.BUTTON_POSITIVE);
        assertFalse(install.isShowing());
        a.findViewById(R.id.bt_logout).performClick();
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        // Logout shows the default labels again, so the install question's custom texts did not
        // carry over.
        assertEquals("确定", logout.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", logout.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
