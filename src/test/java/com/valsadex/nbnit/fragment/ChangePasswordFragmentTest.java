/*
 * Drives the teaching-affairs password form through a mismatched new pair, a wrong old password
 * and a correct change, then logs in with the new password and changes it back. Each attempt goes
 * through submit, and each outcome is read from the latest toast or the latest dialog message, so
 * the steps must run in this order.
 */
package com.valsadex.nbnit.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.ui.LoginActivity;
import com.valsadex.nbnit.ui.detail.DetailActivity;
import com.valsadex.nbnit.util.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the teaching-affairs password (mode 0). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {
    /**
     * Reassigned whenever the page is reopened, so submit always types into the current
     * DetailActivity.
     */
    private DetailActivity page;

    private void submit(String old, String new1, String new2) {
        ((EditText) page.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) page.findViewById(R.id.et_new_password_1)).setText(new1);
        ((EditText) page.findViewById(R.id.et_new_password_again)).setText(new2);
        // All three fields are overwritten before the click, so nothing typed in an earlier
        // attempt carries over.
        page.findViewById(R.id.pb_change).performClick();
    }

    @Test
    public void passwordChangesOnlyWithMatchingNewOnesAndTheRightOldOne() {
        Campus.bindKeepAlive();
        Campus.login(0, "2014002", "ls123456");
        // A bare started Activity is enough to launch from; openStarted then picks up the
        // DetailActivity it started.
        Navigator.openJwChangePassword(Robolectric.buildActivity(Activity.class).setup().get());
        page = Campus.openStarted(DetailActivity.class);

        submit("ls123456", "ls654321", "ls654322");
        // The mismatch is reported on the click itself, so unlike the two server replies below it
        // needs no wait.
        assertEquals(page.getString(R.string.tip_twice_not_same), ShadowToast.getTextOfLatestToast());
        submit("wrong1", "ls654321", "ls654321");
        Campus.waitFor(() -> "旧密码不正确！".equals(ShadowToast.getTextOfLatestToast()));
        submit("ls123456", "ls654321", "ls654321");
        Campus.waitFor(() -> "修改成功！\n请重新登录".equals(Campus.dialogMessage()));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Campus.waitFor(page::isFinishing);
        Campus.openStarted(LoginActivity.class);
        // The new password lets the student in; the old one is set back for the other tests.
        Campus.login(0, "2014002", "ls654321");
        Navigator.openJwChangePassword(Robolectric.buildActivity(Activity.class).setup().get());
        page = Campus.openStarted(DetailActivity.class);
        submit("ls654321", "ls123456", "ls123456");
        // Without the done check, the earlier dialog, which holds the same message, would end this
        // wait at once.
        Campus.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != done && "修改成功！\n请重新登录".equals(Campus.dialogMessage()));
    }
}
