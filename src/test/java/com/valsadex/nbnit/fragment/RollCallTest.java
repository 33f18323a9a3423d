/*
 * Robolectric tests drive the roll-call area of MainActivity as a user would. Each test logs in
 * through Campus, switches to the roll-call group and clicks its buttons. It then builds the
 * DetailActivity each click queued and checks what the pages show, send and return. The helpers
 * chain together: openHome yields the home page, a click queues an Intent, open turns that Intent
 * into a live page, and members and checked read that page's member rows. The tests share static
 * state such as GlobalState's flags, account passwords and the server's session timeout, so a test
 * that changes them puts them back in a finally block.
 */
package com.valsadex.nbnit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.WdmHistory;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.testing.RealTabHost;
import com.valsadex.nbnit.testing.RealTabSpec;
import com.valsadex.nbnit.ui.LoginActivity;
import com.valsadex.nbnit.ui.MainActivity;
import com.valsadex.nbnit.ui.detail.DetailActivity;
import com.valsadex.nbnit.widget.EmptyLayout;
import com.valsadex.nbnit.widget.loading.LoadingDialog;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test here builds MainActivity, so the class installs RealTabHost and RealTabSpec as
 * shadows for all of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class RollCallTest {

    /** MainActivity switched to the roll-call group through the drawer. */
    private static ActivityController<MainActivity> openHome() {
        // setup() takes the activity through create, start and resume before the drawer item is
        // clicked; the wait then holds until the roll-call page's submit button exists, so callers
        // can find it at once.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.menu_item_call).performClick();
        Campus.waitFor(() -> c.get().findViewById(R.id.bt_submit) != null);
        return c;
    }

    /** Opens the page the last click started. */
    private static DetailActivity open(Intent i) {
        // Robolectric only records a started activity, so the page a click asked for has to be
        // built here from its Intent.
        return Robolectric.buildActivity(DetailActivity.class, i).setup().get();
    }

    private static ListView members(DetailActivity d) {
        ListView list = d.findViewById(R.id.lv_member);
        // The adapter may still be null while the member list loads; populateItems then makes the
        // ListView create its row views, without which getChildAt returns null for every row.
        Campus.waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return list;
    }

    private static boolean checked(ListView list, int row) {
        // row is a child index of the populated ListView, so it only reaches rows that have views,
        // and each row is read through its cb_member check box.
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_member)).isChecked();
    }

    private static AlertDialog waitDialog(String message) {
        // Only the latest alert dialog is examined and its message must match exactly, newlines
        // included, so an earlier dialog with another message never ends the wait.
        Campus.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the dialog's OK button. */
    private static void ok(AlertDialog dialog) {
        Campus.tap(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static SubmitFragment submitPage(DetailActivity d) {
        return (SubmitFragment) d.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void homeShowsTonightAndSubmitAddsRecord() {
        Campus.login(2, "2014001", "123456");
        ActivityController<MainActivity> c = openHome();
        MainActivity main = c.get();
        assertEquals("张三", Campus.text(main, R.id.tv_name));
        assertEquals("晚点名提交", Campus.text(main, R.id.bt_submit));
        assertEquals(4, ((EmptyLayout) main.findViewById(R.id.inneremptylayout)).getErrorState());

        main.findViewById(R.id.bt_submit).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        DetailActivity d = open(started);
        ListView list = members(d);
        assertEquals("寝室号：305", Campus.texts((View) d.findViewById(R.id.tv_dormitory_name).getParent()).trim());
        assertEquals(4, list.getAdapter().getCount());
        // Tapping rows 0 and 2 of the four members sets up the state checked after the reopen
        // below: rows 0 and 2 checked, row 1 not.
        list.getChildAt(0).findViewById(R.id.cb_member).performClick();
        list.getChildAt(2).findViewById(R.id.cb_member).performClick();
        ((EditText) d.findViewById(R.id.et_remark)).setText("王五 钱七请假");
        submitPage(d).onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_submit));
        // The loading dialog must already be showing once the submit item is handled, before the
        // server's answer arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());

        ok(waitDialog("提交成功"));
        assertFalse(loading.isShowing());
        assertTrue(d.isFinishing());
        // The finished page hands back result code 310, but Robolectric does not deliver it, so
        // the next line passes the same code to the home page by hand; GlobalState.recordId is
        // then awaited as a string of digits.
        assertEquals(310, shadowOf(d).getResultCode());
        shadowOf(main).receiveResult(started, 310, null);
        Campus.waitFor(() -> GlobalState.recordId.matches("\\d+"));
        // The test cycles the home page through pause, stop, restart and resume so that the submit
        // button shows its submitted label.
        c.pause().stop().restart().resume();
        assertEquals("晚点名提交（已提交）", Campus.text(main, R.id.bt_submit));
        main.findViewById(R.id.bt_submit).performClick();
        ListView saved = members(open(shadowOf(main).getNextStartedActivity()));
        assertTrue(checked(saved, 0) && !checked(saved, 1) && checked(saved, 2));
    }

    @Test
    public void submitUpdatesTonightsRecord() {
        Campus.login(2, "2014002", "123456");
        ActivityController<MainActivity> c = openHome();
        MainActivity main = c.get();
        assertEquals("晚点名提交（已提交）", Campus.text(main, R.id.bt_submit));

        main.findViewById(R.id.bt_submit).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // While Campus.offline runs, the page's first load fails and its empty layout reaches
        // error state 1; submitting then has no form to send, and the toast checked after the
        // block is the one left by this offline attempt.
        Campus.offline(() -> {
            DetailActivity failed = open(started);
            EmptyLayout state = failed.findViewById(R.id.inneremptylayout);
            Campus.waitFor(() -> state.getErrorState() == 1);
            // No form yet, so nothing is sent.
            submitPage(failed).onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_submit));
        });
        assertEquals("连接超时，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The same Intent is built again online, giving a fresh page whose form holds tonight's
        // stored record, with row 1 checked and row 2 not.
        DetailActivity d = open(started);
        ListView list = members(d);
        assertEquals(LocalDate.now().toString(), Campus.text(d, R.id.tv_date));
        assertTrue(checked(list, 1));
        CheckBox third = list.getChildAt(2).findViewById(R.id.cb_member);
        assertFalse(third.isChecked());
        third.performClick();
        ((EditText) d.findViewById(R.id.et_remark)).setText("全员在寝");
        submitPage(d).onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_submit));
        ok(waitDialog("修改成功"));
        assertTrue(d.isFinishing());

        main.findViewById(R.id.bt_submit).performClick();
        ListView again = members(open(shadowOf(main).getNextStartedActivity()));
        // Row 2 checked on a third page shows the change was stored by the server, not just held
        // by the closed page.
        assertTrue(checked(again, 2));
    }

    @Test
    public void historyListsRecordsAndOpensOne() {
        Campus.login(2, "2014001", "123456");
        MainActivity main = openHome().get();
        main.findViewById(R.id.bt_history).performClick();
        DetailActivity d = open(shadowOf(main).getNextStartedActivity());
        ListView list = d.findViewById(R.id.listview);
        // The list fills asynchronously, and its last item is the oldest record: with n items,
        // index n - 1 is from two days back with state 4/4 and index n - 2 is yesterday's with
        // state 3/4.
        Campus.waitFor(() -> list.getAdapter().getCount() >= 2);
        int last = list.getAdapter().getCount() - 1;
        WdmHistory older = (WdmHistory) list.getAdapter().getItem(last);
        assertEquals(LocalDate.now().minusDays(2).toString(), older.getDate());
        assertEquals("4/4", older.getState());
        assertEquals("3/4", ((WdmHistory) list.getAdapter().getItem(last - 1)).getState());

        // performItemClick with a null view and position last - 1 opens yesterday's record, whose
        // row 1 must be unchecked.
        list.performItemClick(null, last - 1, 0);
        DetailActivity record = open(shadowOf(d).getNextStartedActivity());
        ListView rows = members(record);
        assertEquals(LocalDate.now().minusDays(1).toString(), Campus.text(record, R.id.tv_date));
        assertFalse(checked(rows, 1));

        // Logging in as the other account on the same home page, without rebuilding it, must make
        // the history show that account's records, whose oldest is from yesterday.
        Campus.login(2, "2014002", "123456");
        main.findViewById(R.id.bt_history).performClick();
        ListView other = open(shadowOf(main).getNextStartedActivity()).findViewById(R.id.listview);
        Campus.waitFor(() -> other.getAdapter().getCount() >= 2);
        WdmHistory oldest = (WdmHistory) other.getAdapter().getItem(other.getAdapter().getCount() - 1);
        assertEquals(LocalDate.now().minusDays(1).toString(), oldest.getDate());
    }

    @Test
    public void changePasswordChecksInputThenAsksForNewLogin() {
        Campus.login(2, "2014002", "123456");
        MainActivity main = openHome().get();
        main.findViewById(R.id.bt_change_pw).performClick();
        DetailActivity d = open(shadowOf(main).getNextStartedActivity());
        ((EditText) d.findViewById(R.id.et_old_password)).setText("123456");
        ((EditText) d.findViewById(R.id.et_new_password_1)).setText("654321");
        ((EditText) d.findViewById(R.id.et_new_password_again)).setText("654322");
        // With the two new passwords differing, the click only shows a toast and no request is
        // awaited.
        d.findViewById(R.id.pb_change).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) d.findViewById(R.id.et_new_password_again)).setText("654321");
        d.findViewById(R.id.pb_change).performClick();
        ok(waitDialog("修改成功\n请重新登录"));
        // A successful change ends the roll-call login, and the page starts the login screen with
        // main_type 2, the same number these tests log in with.
        assertFalse(GlobalState.rollCallLoggedIn);
        assertEquals(2, shadowOf(d).getNextStartedActivity().getIntExtra("main_type", -1));
        try {
            Campus.login(2, "2014002", "654321");
            assertTrue(GlobalState.rollCallLoggedIn);
        } finally {
            Map<String, String> back = new HashMap<>();
            back.put("old_password", "654321");
            back.put("password", "123456");
            back.put("password2", "123456");
            // A one-element array lets the anonymous callback set a flag that the lambda passed to
            // waitFor can read, since captured locals must be effectively final.
            boolean[] done = {false};
            RequestApi.weixinChangePassword(d, back, new ApiCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    done[0] = true;
                }

                @Override
                public void onResponse(String body, String finalUrl, String requestedUrl, int code) {
                    done[0] = true;
                }
            });
            Campus.waitFor(() -> done[0]);
        }
    }

    @Test
    public void logoutCoversHomeAndButtonsLeadToLogin() {
        Campus.login(2, "2014001", "123456");
        MainActivity main = openHome().get();
        main.findViewById(R.id.bt_logout).performClick();
        ok(waitDialog("您确定注销此次登录吗？"));
        assertFalse(GlobalState.rollCallLoggedIn);
        // After logout the home page's empty layout covers it with error state 6; the history
        // button and a click on that layout both start LoginActivity.
        assertEquals(6, ((EmptyLayout) main.findViewById(R.id.inneremptylayout)).getErrorState());

        main.findViewById(R.id.bt_history).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("main_type", -1));
        main.findViewById(R.id.inneremptylayout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionAsksForNewLogin() throws InterruptedException {
        Campus.login(2, "2014002", "123456");
        MainActivity main = openHome().get();
        // With a one-second session timeout, the 1.5 s sleep lets the session expire before the
        // submit page loads, so the page must show the login-timeout dialog; the finally block
        // sets the timeout back to 0 for later tests.
        Campus.server().setTimeoutSeconds(1);
        try {
            Thread.sleep(1500);
            main.findViewById(R.id.bt_submit).performClick();
            DetailActivity d = open(shadowOf(main).getNextStartedActivity());
            ok(waitDialog("登录超时\n请重新登录"));
            assertTrue(d.isFinishing());
            assertEquals(2, shadowOf(d).getNextStartedActivity().getIntExtra("main_type", -1));
        } finally {
            Campus.server().setTimeoutSeconds(0);
        }
    }
}
