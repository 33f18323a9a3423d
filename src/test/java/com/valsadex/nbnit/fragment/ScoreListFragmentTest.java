/*
 * Robolectric tests check the score pages against the account Campus logs in. open builds the
 * score page of a given type through Campus.openPage and returns its row texts. The picker test
 * instead drives the year-and-term dialog on a page opened from the home screen. Both tests bind
 * the keep-alive service before logging in. The picker test first loads the profile tab so the
 * year list has a starting grade.
 */
package com.valsadex.nbnit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.testing.RealTabHost;
import com.valsadex.nbnit.testing.RealTabSpec;
import com.valsadex.nbnit.ui.MainActivity;
import com.valsadex.nbnit.ui.detail.DetailActivity;
import com.valsadex.nbnit.util.Navigator;

import java.time.Instant;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The four score views: failed courses, level exams, statistics and scores by year and term. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class ScoreListFragmentTest {

    // When waitForRows is false the condition holds at once, so the rows present at that moment
    // are returned, possibly none.
    private static List<String> open(int scoreType, boolean waitForRows) {
        ListView list = Campus.openPage(6, scoreType).findViewById(R.id.listview);
        Campus.waitFor(() -> !waitForRows || list.getAdapter().getCount() > 0);
        return Campus.rows(list);
    }

    @Test
    public void failedLevelAndStatisticsViews() {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
        // Types 0, 1 and 2 are checked by row count and by texts that must appear in given rows;
        // the statistics check joins all rows, so the expected category may sit in any of them.
        List<String> failed = open(0, true);
        assertEquals(2, failed.size());
        assertTrue(failed.get(0).contains("大学物理"));
        assertTrue(failed.get(1).contains("线性代数"));

        List<String> level = open(1, true);
        assertEquals(3, level.size());
        assertTrue(level.get(0).contains("全国大学英语四级考试") && level.get(0).contains("480"));
        assertTrue(level.get(2).contains("全国计算机等级考试二级") && level.get(2).contains("合格"));

        List<String> statistics = open(2, true);
        assertTrue(statistics.get(0).contains("所选学分38"));
        assertTrue(String.join("|", statistics).contains("人文社科类"));
    }

    @Test
    public void scoresByYearAndTermFromThePicker() {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
        // The years run from the student's grade, read by the "me" tab, to the device clock's year.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Idling the main looper runs the tab switch, and the wait on the name label confirms that
        // the profile, and with it the grade, has loaded.
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.tv_name);
        Campus.waitFor(() -> "张三".equals(name.getText().toString()));

        Navigator.openDetailByType(main, 6, 3);
        DetailActivity page = Campus.openStarted(DetailActivity.class);
        ScoreListFragment scores = (ScoreListFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = page.findViewById(R.id.listview);
        // No year or term has been chosen yet, so the list starts empty.
        assertEquals(0, list.getAdapter().getCount());

        scores.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_choose));
        // NumberPicker shows no empty label (it keeps the last one), so the empty "no year" is blank.
        // Robolectric's NumberPicker keeps these labels from its text, so the test reads them as given.
        String noYear = ((NumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.np_first)).getDisplayedValues()[0];
        // The first label must be whitespace but not empty; picking index 0 with term 1 must then
        // bring up the empty-year message instead of loading rows.
        assertTrue(noYear.isBlank() && !noYear.isEmpty());
        Campus.pick(0, 1);
        assertEquals("学年不能为空", Campus.dialogMessage());

        scores.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_choose));
        Campus.pick(2, 1);
        Campus.waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> term = Campus.rows(list);
        // Each pick replaces the list: the choice (2, 1) gives 3 rows, (1, 0) gives 8 and (0, 0)
        // gives 11, checked by count and by a few course names and marks.
        assertEquals(3, term.size());
        assertTrue(term.get(0).contains("数据结构") && term.get(0).contains("88"));
        assertTrue(term.get(1).contains("离散数学") && term.get(1).contains("64"));

        scores.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_choose));
        Campus.pick(1, 0);
        Campus.waitFor(() -> list.getAdapter().getCount() == 8);
        assertTrue(Campus.rows(list).get(7).contains("中国传统文化"));

        scores.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_choose));
        Campus.pick(0, 0);
        Campus.waitFor(() -> list.getAdapter().getCount() == 11);
        // The "me" tab listens for logins until it is destroyed.
        controller.pause().stop().destroy();
    }
}
