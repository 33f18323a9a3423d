/*
 * Drives JwCourseActivity against the campus server that Campus reaches through the proxy setting.
 * After a teaching-affairs login the table loads on the main looper. A tapped block opens a
 * DetailActivity list, and the term menu opens a picker whose confirmed pick reloads the table. A
 * second test builds the activity inside Campus.offline, so the first load fails. The last test
 * feeds HtmlParser.parseCourses a hand-made table, with no server in the path.
 */
package com.valsadex.nbnit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model.Course;
import com.valsadex.nbnit.model.CoursePair;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.ui.detail.DetailActivity;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.widget.EmptyLayout;
import com.valsadex.nbnit.widget.course.CourseLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The course table of the current term, of another term picked, a course's details, a failed load and cell shapes. */
@RunWith(RobolectricTestRunner.class)
public class JwCourseActivityTest {

    /**
     * Reads each child of the course layout as one block's text through Campus.texts, which skips
     * views that are not visible. Children are read in layout order, so an index in the result
     * matches getChildAt.
     */
    private static List<String> blocks(CourseLayout layout) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) texts.add(Campus.texts(layout.getChildAt(i)).trim());
        return texts;
    }

    @Test
    public void courseTableByTermAndCourseDetail() {
        Campus.bindKeepAlive();
        // The login comes before the activity is built, so its first load already has the session;
        // Campus.login returns only once the login screen is finishing.
        Campus.login(0, "2014001", "zs123456");
        // Navigator.openJwCourse starts it with no extras.
        JwCourseActivity course = Robolectric.buildActivity(JwCourseActivity.class).setup().get();
        CourseLayout layout = course.findViewById(R.id.courses);
        // The table fills asynchronously, and waiting on a non-zero child count keeps the size
        // check below from reading an empty layout.
        Campus.waitFor(() -> layout.getChildCount() > 0);
        List<String> blocks = blocks(layout);
        assertEquals(5, blocks.size());
        assertTrue(blocks.contains("数据结构@教1-101") && blocks.contains("离散数学@教2-203"));

        // The block is found by its text rather than a fixed index, so the test does not depend on
        // the order in which the layout adds children.
        int pair = blocks.indexOf("大学英语3@外语楼201");
        layout.getChildAt(pair).performClick();
        ListView detail = Campus.openStarted(DetailActivity.class).findViewById(R.id.listview);
        List<String> rows = Campus.rows(detail);
        assertEquals(2, rows.size());
        assertTrue(rows.get(1).contains("大学物理实验") && rows.get(1).contains("王强"));

        course.onOptionsItemSelected(new RoboMenuItem(R.id.action_jw_course));
        // Campus.pick sets the first wheel to 1, sets the second only if it is visible, then
        // confirms. The reload is awaited by a text from the new term, because the five old blocks
        // still satisfy any child-count check until the answer arrives.
        Campus.pick(1, 1);
        Campus.waitFor(() -> blocks(layout).contains("线性代数@教2-101"));
        assertEquals(2, layout.getChildCount());
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorAndTheTermMenuWaits() {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
        Campus.offline(() -> {
            JwCourseActivity course = Robolectric.buildActivity(JwCourseActivity.class).setup().get();
            EmptyLayout state = course.findViewById(R.id.emptylayout);
            // Campus.waitFor idles the main looper between checks, so the failed answer is
            // delivered and the error state can reach 1.
            Campus.waitFor(() -> state.getErrorState() == 1);
            // No year list yet, so no term picker: the menu item does nothing.
            assertTrue(course.onOptionsItemSelected(new RoboMenuItem(R.id.action_jw_course)));
        });
    }

    @Test
    public void oneCourseTwiceInACellMergesItsWeeksAndAnUnknownCellIsSkipped() {
        String twice = "<td>数据结构<br>周一第1,2节{第1-8周}<br>张三<br>教1-101<br>数据结构<br>周一第1,2节{第10-16周}<br>张三<br>教1-101</td>";
        String five = "<td>离散数学<br>周二第3,4节{第1-16周}<br>李四<br>教2-203<br>调课</td>";
        // Both cells sit in one row of a table with class blacktab. Only one pair comes back: the
        // second cell, with its extra fifth line, yields none.
        List<CoursePair> courses = HtmlParser.parseCourses("<table class=blacktab><tr>" + twice + five + "</tr></table>");
        assertEquals(1, courses.size());
        Course merged = courses.get(0).getFirst();
        // Joining the fields checks both week ranges and the odd/even mark at once: 1-8, then
        // 10-16, then a trailing space with an empty mark after it.
        assertEquals("1-8 10-16 ", merged.getWeekFrom() + "-" + merged.getWeekTo() + " " + merged.getWeekFrom2() + "-"
                + merged.getWeekTo2() + " " + merged.getOddOrEven());
        assertNull(courses.get(0).getSecond());
    }
}
