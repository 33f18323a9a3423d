/*
 * Each test starts from the main screen after a fresh login, opens one library menu entry as a
 * user would, and waits for the list to finish loading. Rows are read by asking the list's adapter
 * to build the row view, so checks do not depend on what is on screen. The tests cover renewal
 * through a captcha dialog, paging at the end of the history, an expired session on the debts
 * list, recommendation states, and a search that fills the recommendation form through an activity
 * result.
 */
package com.valsadex.nbnit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.testing.RealTabHost;
import com.valsadex.nbnit.testing.RealTabSpec;
import com.valsadex.nbnit.ui.MainActivity;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** BorrowFragment's five lists, each opened from the library menu as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class BorrowFragmentTest {

    // Set again before each test, so every test starts on a new main screen.
    private MainActivity main;

    @Before
    public void logIn() {
        main = Campus.openMain(1);
        Campus.login(1, "2014001", "2014001");
    }

    /** The page's list once loaded. */
    private static BorrowFragment loaded(Activity page) {
        BorrowFragment f = (BorrowFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.container);
        // Loaded means the state has left 2, EmptyLayout's NETWORK_LOADING, and the class-wide
        // loadStage is back at 0.
        Campus.waitFor(() -> f.stateLayout.getErrorState() != 2 && BorrowFragment.loadStage == 0);
        return f;
    }

    /** A text view of a row as the list shows it. */
    private static String text(BorrowFragment f, int row, int id) {
        ListView list = f.getView().findViewById(R.id.listview);
        // getView with no recycled view builds a fresh row, giving exactly what the adapter binds
        // for that row even if it is scrolled out of view.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The renew dialog, once its captcha image shows. */
    private static AlertDialog captchaShown() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageView image = d.findViewById(R.id.iv_captcha);
        // The captcha image arrives after the dialog opens, so the wait ends only once the image
        // has a drawable.
        Campus.waitFor(() -> image.getDrawable() != null);
        return d;
    }

    /** Types the captcha once its image shows, as a user does, and confirms. */
    private static void typeCaptchaAndConfirm(String captcha) {
        AlertDialog d = captchaShown();
        ((EditText) d.findViewById(R.id.et_captcha)).setText(captcha);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void currentLoansRenewWithCaptcha() {
        BorrowFragment f = loaded(Campus.openMenuEntry(main, 0, 0));
        // The current loans list has four books.
        assertEquals(4, f.adapter.getCount());
        assertEquals("数据结构（C语言版）", text(f, 0, R.id.tv_title));
        assertEquals("严蔚敏", text(f, 0, R.id.tv_author));
        // Row 2 is already renewed, so its button shows the renewed label over two lines.
        assertEquals("已\n续", text(f, 2, R.id.bt_renew));
        // An already-renewed row only shows a toast and opens no captcha dialog.
        f.onItemActionClick(null, 2);
        assertEquals("已续借", ShadowToast.getTextOfLatestToast());
        ListView list = f.getView().findViewById(R.id.listview);
        View javaRow = list.getAdapter().getView(3, null, list);
        assertEquals("Java编程思想", ((TextView) javaRow.findViewById(R.id.tv_title)).getText().toString());
        // The Java row's renew button opens the captcha dialog.
        javaRow.findViewById(R.id.bt_renew).performClick();
        // A wrong captcha fails with the captcha-error toast.
        typeCaptchaAndConfirm("XXXX");
        Campus.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        javaRow.findViewById(R.id.bt_renew).performClick();
        captchaShown();
        // Confirming while offline makes the request fail with the timeout toast.
        Campus.offline(() -> {
            typeCaptchaAndConfirm(Campus.CAPTCHA);
            Campus.waitFor(() -> "连接超时，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The progress dialog is closed after a failed request as well.
        assertFalse(f.progressDialog.isLoading());
        javaRow.findViewById(R.id.bt_renew).performClick();
        typeCaptchaAndConfirm(Campus.CAPTCHA);
        // Android's \w takes the CJK answer, this host's only ASCII: here the answer is toasted whole.
        Campus.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("续借成功"));
        // A refresh reloads the list so the renewal shows in the rows.
        f.onRefresh();
        Campus.waitFor(() -> BorrowFragment.loadStage == 0);
        assertEquals("已\n续", text(f, 3, R.id.bt_renew));
        // Row 3 now shows the renewed label and a return date 30 days from today.
        assertEquals(LocalDate.now().plusDays(30).toString(), text(f, 3, R.id.tv_date_return));
    }

    @Test
    public void historyLoadsTheNextPageAtTheEnd() {
        BorrowFragment f = loaded(Campus.openMenuEntry(main, 0, 1));
        // The first history page holds 20 rows.
        assertEquals(20, f.adapter.getCount());
        ListView list = f.getView().findViewById(R.id.listview);
        // Selects the last row and waits until it is visible before sending the idle scroll event.
        list.setSelection(19);
        Campus.waitFor(() -> list.getLastVisiblePosition() == 19);
        f.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The idle scroll at the last row loads the next page, which adds 2 rows, giving 22.
        Campus.waitFor(() -> f.adapter.getCount() == 22);
        assertEquals("A0012350", text(f, 21, R.id.tv_code));
    }

    @Test
    public void debtsShowPaymentStateAndAnExpiredSessionAsksForLogin() {
        BorrowFragment f = loaded(Campus.openMenuEntry(main, 2, 1));
        assertEquals(2, f.adapter.getCount());
        assertEquals("高等数学", text(f, 0, R.id.tv_title));
        assertEquals("0.30", text(f, 0, R.id.tv_pay_should));
        assertEquals("未交", text(f, 0, R.id.tv_state));
        assertEquals("已交", text(f, 1, R.id.tv_state));
        // Sets a one-second session timeout, and the 1100 ms sleep lets the session expire before
        // the refresh.
        Campus.server().setTimeoutSeconds(1);
        try {
            Thread.sleep(1100);
            f.onRefresh();
            Campus.waitFor(() -> BorrowFragment.loadStage == 0 && ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
        } catch (InterruptedException e) {
            // The test method declares no checked exceptions, so the interrupt is rethrown as a
            // test failure.
            throw new AssertionError(e);
        } finally {
            Campus.server().setTimeoutSeconds(0);
        }
        // The expired session shows a login-timeout dialog.
        assertEquals("登录超时\n请重新登录", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The failed refresh keeps the 2 rows that were already shown.
        assertEquals(2, f.adapter.getCount());
    }

    @Test
    public void recommendationRecordsShowTheirState() {
        BorrowFragment f = loaded(Campus.openMenuEntry(main, 1, 1));
        // Only a lower bound is checked for the count; the first two rows carry the two states
        // checked below.
        assertTrue(f.adapter.getCount() >= 2);
        assertEquals("深入理解计算机系统", text(f, 0, R.id.tv_title));
        assertEquals("待处理", text(f, 0, R.id.tv_state));
        assertEquals("已订购", text(f, 1, R.id.tv_state));
    }

    @Test
    public void searchFromNewRecommendationFillsTheForm() {
        Activity form = Campus.openMenuEntry(main, 1, 0);
        form.findViewById(R.id.bt_search).performClick();
        // An empty title only gives a toast and opens no search.
        assertEquals("请输入题名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("数据");
        form.findViewById(R.id.bt_search).performClick();
        // The search page is the activity that the form started.
        Activity search = Campus.startNext();
        BorrowFragment f = loaded(search);
        assertEquals(2, f.adapter.getCount());
        assertEquals("数据库系统概论", text(f, 1, R.id.tv_title));
        ListView list = f.getView().findViewById(R.id.listview);
        // Tapping a result finishes the search page with that book as its result.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(search.isFinishing());
        // Robolectric does not deliver the result by itself, so it is passed back to the form
        // here.
        shadowOf(form).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("数据库系统概论", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("王珊", ((EditText) form.findViewById(R.id.et_author)).getText().toString());
        // Title, author and ISBN are all filled in from the picked book.
        assertEquals("9787040406641", ((EditText) form.findViewById(R.id.et_isbn)).getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("代数");
        form.findViewById(R.id.bt_search).performClick();
        BorrowFragment again = loaded(Campus.startNext());
        // A second search for 代数 finds a single book.
        assertEquals(1, again.adapter.getCount());
        assertEquals("线性代数", text(again, 0, R.id.tv_title));
    }
}
