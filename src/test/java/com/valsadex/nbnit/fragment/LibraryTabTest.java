/*
 * Opens MainActivity on its library group with the library login flag cleared, then covers the
 * menu and me tabs and the pages they open: login prompts while logged out, profile and email,
 * borrowing state, rules, charts, settings, contact details, password change, account and
 * recommendation. Helpers log a reader in and switch to the me tab, wait for and confirm dialogs,
 * and flatten a list page into text. Server replies are read through awaitMessage; messages from
 * local checks are read from the latest toast at once.
 */
package com.valsadex.nbnit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.net.client.HttpClient;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.testing.RealTabHost;
import com.valsadex.nbnit.testing.RealTabSpec;
import com.valsadex.nbnit.ui.LoginActivity;
import com.valsadex.nbnit.ui.MainActivity;

import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The library tab group of MainActivity (drawer item 1): the menu tab, the "me" tab and the pages
 * they open (BorrowFragment's lists are in BorrowFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class LibraryTabTest {

    private MainActivity main;

    @Before
    public void openLibraryTabs() {
        // The flag is static and shared across tests; clearing it here starts every test logged
        // out, which the login prompts below rely on.
        GlobalState.libLoggedIn = false;
        main = Campus.openMain(1);
    }

    /** The "me" tab, logged in as a reader. */
    private void meTab(String reader) {
        // The reader number is also used as the password.
        Campus.login(1, reader, reader);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The me tab's views may appear only later, so the wait needs both the view to exist and
        // the shown number to match the reader just logged in, which also skips a tab still
        // showing an earlier reader.
        Campus.waitFor(() -> main.findViewById(R.id.tv_name) != null
                && reader.equals(((TextView) main.findViewById(R.id.tv_number)).getText().toString()));
    }

    private static AlertDialog dialog() {
        // The cast is unchecked, so callers need an AlertDialog as the latest dialog; awaitMessage
        // checks this before calling here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog that shows a message, and returns the message. */
    private static String awaitMessage() {
        // The latest dialog must be an AlertDialog that is still showing and carries a message, so
        // a dismissed earlier dialog or one without a message does not end the wait.
        Campus.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().isShowing()
                && shadowOf(dialog()).getMessage() != null);
        return shadowOf(dialog()).getMessage().toString();
    }

    private static void confirm() {
        // Presses the positive button of whichever AlertDialog is latest, so each call follows a
        // point where that dialog is known.
        Campus.tap(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /** A loaded list page: the rows as the list shows them, as "first view text|second view text". */
    private static String rows(Activity page, int firstId, int secondId) {
        BaseListFragment<?> f = (BaseListFragment<?>) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.container);
        // The rows are read only once the fragment's state layout leaves state 2, whatever state
        // it moves to.
        Campus.waitFor(() -> f.stateLayout.getErrorState() != 2);
        ListView list = f.getView().findViewById(R.id.listview);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter, so rows off screen are included; two rows
            // give text such as "a|b c|d " with a trailing space.
            View row = list.getAdapter().getView(i, null, list);
            b.append(((TextView) row.findViewById(firstId)).getText()).append('|').append(((TextView) row.findViewById(secondId)).getText()).append(' ');
        }
        return b.toString();
    }

    @Test
    public void menuAsksForLoginThenOpensEachPageWithItsType() {
        ExpandableListView menu = main.findViewById(R.id.elv_all);
        assertEquals(3, menu.getExpandableListAdapter().getGroupCount());
        // While logged out, a click at flat position 0 starts LoginActivity rather than a page.
        menu.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Campus.login(1, "2014001", "2014001");
        String opened = "";
        for (int g = 0; g < 3; g++) {
            menu.expandGroup(g);
            for (int c = 0; c < 2; c++) {
                // getFlatListPosition turns group g and child c into a list position, which shifts
                // as earlier groups stay expanded; expanding each group first makes its children
                // clickable.
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                Intent i = shadowOf(main).getNextStartedActivity();
                opened += i.getIntExtra("BUNDLE_KEY_PAGE", 0) + ":" + i.getBundleExtra("BUNDLE_KEY_ARGS").getInt("borrowType", -1) + " ";
            }
        }
        // Each entry is page:borrowType, with -1 where the arguments hold no borrowType, as for
        // pages 18 and 19.
        assertEquals("16:0 16:1 18:-1 16:3 19:-1 16:2 ", opened);
    }

    @Test
    public void meTabShowsProfileAndConfirmsEmail() {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Campus.waitFor(() -> main.findViewById(R.id.tv_email) != null);
        main.findViewById(R.id.tv_email).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        meTab("2014001");
        // Name, type and email are joined with spaces so one assertion covers all three views.
        assertEquals("张三 本科生 邮箱：zs@example.com（已验证）", Campus.text(main, R.id.tv_name) + " " + Campus.text(main, R.id.tv_type) + " "
                + Campus.text(main, R.id.tv_email));
        main.findViewById(R.id.tv_email).performClick();
        assertEquals("邮箱已验证", ShadowToast.getTextOfLatestToast());
        meTab("2014002");
        assertEquals("李四", Campus.text(main, R.id.tv_name));
        main.findViewById(R.id.tv_email).performClick();
        // For the second reader the email click shows a dialog; confirming it leads to a second
        // dialog whose message is checked.
        confirm();
        assertEquals("请先设置Email地址", awaitMessage());
    }

    @Test
    public void stateShowsCountsAndOpensAGroupsBooks() {
        meTab("2014001");
        main.findViewById(R.id.tv_state).performClick();
        Activity state = Campus.startNext();
        assertEquals("10 2 2 0.30 6", Campus.text(state, R.id.tv_kj) + " " + Campus.text(state, R.id.tv_yy) + " " + Campus.text(state, R.id.tv_wt) + " "
                + Campus.text(state, R.id.tv_zjf) + " " + Campus.text(state, R.id.tv_ky));
        assertEquals("2 2 2", Campus.text(state, R.id.tv_num_cq) + " " + Campus.text(state, R.id.tv_num_wt) + " " + Campus.text(state, R.id.tv_num_yy));
        state.findViewById(R.id.iv_num_wt).performClick();
        String books = rows(Campus.startNext(), R.id.tv_key, R.id.tv_value);
        // books is the failure message so the whole text shows; the leading space in " 平凡的世界|"
        // makes it the start of a row after the first.
        assertTrue(books, books.startsWith("三体|") && books.contains(" 平凡的世界|"));
    }

    @Test
    public void readerRulesListEachPair() {
        meTab("2014001");
        main.findViewById(R.id.tv_rule).performClick();
        String rules = rows(Campus.startNext(), R.id.tv_key, R.id.tv_value);
        // The trailing space after "10 " checks that the value ends there.
        assertTrue(rules, rules.startsWith("姓名：|张三 证件号：|2014001 ") && rules.contains("最大可借图书：|10 "));
    }

    @Test
    public void chartsWebViewsGetTheSessionCookie() {
        meTab("2014001");
        main.findViewById(R.id.tv_charts).performClick();
        Activity charts = Campus.startNext();
        // The session value is taken from the HTTP client's cookie store for the library host; the
        // web view cookie manager must hold it as PHPSESSID for the chart pages.
        String session = HttpClient.getInstance().getCookieStore().getCookies(HttpUrl.get("http://nitopac.nit.net.cn/")).get(0).value();
        assertTrue(CookieManager.getInstance().getCookie("http://nitopac.nit.net.cn/tpl/reader/chartPie.htm").contains("PHPSESSID=" + session));
        assertEquals("http://nitopac.nit.net.cn/tpl/reader/chartLine.htm", shadowOf((WebView) charts.findViewById(R.id.wv_chartline)).getLastLoadedUrl());
    }

    @Test
    public void settingsKeepOnAndLogout() {
        meTab("2014001");
        main.findViewById(R.id.tv_settings).performClick();
        Activity settings = Campus.startNext();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_change_info).getVisibility());
        // The current setting is read first, so the assertion holds whichever value was stored
        // before.
        boolean keepOn = NitApp.storage.isLibKeepOn("2014001");
        settings.findViewById(R.id.fl_keep_on).performClick();
        assertEquals(!keepOn, NitApp.storage.isLibKeepOn("2014001"));
        settings.findViewById(R.id.bt_logout).performClick();
        confirm();
        assertTrue(settings.isFinishing());
        assertFalse(GlobalState.libLoggedIn);
        assertEquals("未登录", Campus.text(main, R.id.tv_name));
    }

    @Test
    public void contactDetailsTellAFailedLoadRefuseAMalformedEmailThenSave() {
        meTab("2014001");
        main.findViewById(R.id.tv_settings).performClick();
        Activity settings = Campus.startNext();
        // Inside offline, opening contact details ends in a timeout toast; the page started there
        // is not kept.
        Campus.offline(() -> {
            settings.findViewById(R.id.ll_change_info).performClick();
            Campus.startNext();
            Campus.waitFor(() -> "连接超时，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        settings.findViewById(R.id.ll_change_info).performClick();
        Activity contact = Campus.startNext();
        // Waiting on the mobile field makes sure the details have loaded before the other fields
        // are read.
        Campus.waitFor(() -> Campus.text(contact, R.id.et_mobile).length() > 0);
        assertEquals("zs@example.com 0574-88229999 315211", Campus.text(contact, R.id.et_email) + " " + Campus.text(contact, R.id.et_phone) + " "
                + Campus.text(contact, R.id.et_postcode));
        ((EditText) contact.findViewById(R.id.et_email)).setText("zs@example");
        contact.findViewById(R.id.pb_change).performClick();
        // The malformed email is refused locally, so the toast is read without waiting.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.et_email)).setText("zs@example.com");
        ((EditText) contact.findViewById(R.id.et_address)).setText("宁波市风华路818号2号楼");
        contact.findViewById(R.id.pb_change).performClick();
        assertEquals("修改成功", awaitMessage());
        confirm();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenAsksForLogin() {
        meTab("2014001");
        main.findViewById(R.id.tv_settings).performClick();
        Campus.startNext().findViewById(R.id.tv_change_pw).performClick();
        Activity pw = Campus.startNext();
        ((EditText) pw.findViewById(R.id.et_old_password)).setText("wrong1");
        ((EditText) pw.findViewById(R.id.et_new_password_1)).setText("2014001");
        ((EditText) pw.findViewById(R.id.et_new_password_again)).setText("2014001");
        pw.findViewById(R.id.pb_change).performClick();
        assertEquals("原密码错误", awaitMessage());
        // Confirming the error dialog leaves the new-password fields filled, so only the old
        // password is retyped below.
        confirm();
        ((EditText) pw.findViewById(R.id.et_old_password)).setText("2014001");
        pw.findViewById(R.id.pb_change).performClick();
        assertEquals("密码修改成功\n请重新登录", awaitMessage());
        confirm();
        // Once the success dialog is confirmed, the library login flag is cleared and
        // LoginActivity is started from the password page.
        assertFalse(GlobalState.libLoggedIn);
        assertEquals(LoginActivity.class.getName(), shadowOf(pw).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountListsSettlementsUnderTheirTotal() {
        Campus.login(1, "2014001", "2014001");
        Activity account = Campus.openMenuEntry(main, 2, 0);
        assertEquals("超期罚款 线性代数|0.30 办证工本费|5.00 ", rows(account, R.id.tv_title, R.id.tv_pay));
        // The head row's two views are joined with "|", so splitting keeps only the first view's
        // text, the total line.
        assertEquals("合计：缴款 5.30 元，退款 0.00 元", rows(account, R.id.tv_head_info, R.id.tv_bill).split("\\|")[0]);
    }

    @Test
    public void newRecommendationNeedsAnAuthorThenIsTaken() {
        Campus.login(1, "2014002", "2014002");
        Activity form = Campus.openMenuEntry(main, 1, 0);
        ((EditText) form.findViewById(R.id.et_name)).setText("重构");
        form.findViewById(R.id.pb_submit).performClick();
        // With the author empty, the submit is refused locally with a toast.
        assertEquals("请输入责任者", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_author)).setText("福勒");
        ((EditText) form.findViewById(R.id.et_publish)).setText("人民邮电出版社");
        ((EditText) form.findViewById(R.id.et_year)).setText("2015");
        form.findViewById(R.id.pb_submit).performClick();
        assertEquals("荐购成功，感谢您参与我们的馆藏建设", awaitMessage());
        confirm();
        assertTrue(form.isFinishing());
    }
}
