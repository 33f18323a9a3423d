/*
 * Opens MainActivity after a teaching-affairs login and checks its four tabs: favourites edited
 * through the all-functions page and kept across a restart; function entries that start their
 * pages with a page number and arguments; notices that open a web page and ask for login once
 * sessions expire; and the me tab with name, avatar and student info. The real tab host shadows
 * let setCurrentTab build the actual tab fragments.
 */
package com.valsadex.nbnit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentTabHost;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.testing.RealTabHost;
import com.valsadex.nbnit.testing.RealTabSpec;
import com.valsadex.nbnit.ui.JwCourseActivity;
import com.valsadex.nbnit.ui.MainActivity;
import com.valsadex.nbnit.ui.WebViewActivity;
import com.valsadex.nbnit.ui.detail.DetailActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The teaching-affairs tabs of MainActivity after login: favourites, all functions, notices, me. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class JwTabsTest {
    // Set by openTab; tearDown destroys the last controller it holds, so every test here opens a
    // tab.
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
    }

    @After
    public void tearDown() {
        Campus.server().setTimeoutSeconds(0);
        // Its tabs listen for logins until they are destroyed.
        controller.pause().stop().destroy();
    }

    private void openTab(int tab) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        // Runs pending main-looper work so the chosen tab's fragment is attached before the test
        // looks up its views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void favouritesAreEditedThroughAllFunctionsAndOpenTheirPage() {
        openTab(0);
        GridView grid = main.findViewById(R.id.gv_favorite);
        grid.performItemClick(null, 0, 0);
        DetailActivity edit = Campus.openStarted(DetailActivity.class);
        AllFunctionsFragment all = (AllFunctionsFragment) edit.getSupportFragmentManager().findFragmentById(R.id.container);
        ExpandableListView list = edit.findViewById(R.id.elv_all);
        // The child views are built from the adapter and clicked without expanding their groups;
        // these two clicks followed by the confirm item make up the edit.
        all.adapter.getChildView(0, 1, false, null, list).performClick();
        all.adapter.getChildView(1, 0, false, null, list).performClick();
        all.onOptionsItemSelected(new RoboMenuItem(R.id.action_jw_confirm));
        assertTrue(edit.isFinishing());
        // The finished edit page's result code and intent are handed to MainActivity here by hand,
        // and only then does the grid show the new favourites.
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        List<String> favourites = Arrays.asList("等级成绩", "考试信息", "编辑");
        assertEquals(favourites, Campus.rows(grid));
        // Kept for the next start.
        controller.pause().stop().destroy();
        openTab(0);
        grid = main.findViewById(R.id.gv_favorite);
        assertEquals(favourites, Campus.rows(grid));
        // Position 1 is the second favourite, which must start page 7 with examType 0.
        grid.performItemClick(null, 1, 1);
        Intent exam = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(7, exam.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals(0, exam.getBundleExtra("BUNDLE_KEY_ARGS").getInt("examType", -1));
    }

    @Test
    public void allFunctionsOpenTheirPages() {
        openTab(1);
        ExpandableListView list = main.findViewById(R.id.elv_all);
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        // Flat positions count group headers plus the children of expanded groups, so 4 is the
        // fourth child of group 0, and position 7 after expanding group 2 depends on how many
        // children group 0 has.
        list.performItemClick(null, 4, 0);
        Intent statistics = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(6, statistics.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals(2, statistics.getBundleExtra("BUNDLE_KEY_ARGS").getInt("scoreType", -1));
        list.expandGroup(2);
        list.performItemClick(null, 7, 0);
        Campus.openStarted(JwCourseActivity.class);
    }

    @Test
    public void noticesListAndOpenAndAskForLoginWhenTheSessionExpired() {
        openTab(2);
        ListView list = main.findViewById(R.id.listview);
        Campus.waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> rows = Campus.rows(list);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).startsWith("关于期末考试安排的通知 教务处"));
        assertTrue(rows.get(2).startsWith("关于评选优秀学生干部的通知 学生处"));
        list.performItemClick(null, 1, 1);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The row clicked at position 1 gives id=2 in the url, with the logged-in student number
        // as xh.
        assertEquals("http://jwxt.nit.net.cn/tzxx.aspx?xh=2014001&id=2", web.getStringExtra("url"));

        Campus.expireSessions();
        // The notices fragment sits in realtabcontent rather than container, and onRefresh on it
        // sends a request against the expired session.
        BaseListFragment<?> notices = (BaseListFragment<?>) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        notices.onRefresh();
        Campus.waitFor(() -> "登录超时\n请重新登录".equals(Campus.dialogMessage()));
    }

    @Test
    public void meTabShowsNameAvatarAndStudentInfo() {
        openTab(3);
        TextView name = main.findViewById(R.id.tv_name);
        ImageView avatar = main.findViewById(R.id.iv_avatar);
        // The avatar is checked only by type: a BitmapDrawable counts as loaded.
        Campus.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals("张三", name.getText().toString());
        main.findViewById(R.id.tv_info).performClick();
        DetailActivity info = Campus.openStarted(DetailActivity.class);
        List<String> rows = Campus.rows((ListView) info.findViewById(R.id.listview));
        assertEquals(22, rows.size());
        assertEquals("学号 2014001", rows.get(0));
        assertEquals("专业名称 软件工程", rows.get(14));
    }

    @Test
    public void meTabAsksForLoginWhenTheSessionExpired() {
        // Sessions are expired before the tab opens, so its first load already fails and the name
        // keeps the not_login text.
        Campus.expireSessions();
        openTab(3);
        Campus.waitFor(() -> "登录超时\n请重新登录".equals(Campus.dialogMessage()));
        assertEquals(main.getString(R.string.not_login), ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }
}
