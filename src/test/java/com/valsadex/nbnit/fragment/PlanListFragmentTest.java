/*
 * Checks the training plan page, which stays empty until a term is picked through the options
 * menu: the pick (0, 0) loads 20 rows and 2 more on scrolling to the end, and the pick (3, 0)
 * replaces them with 2 courses. A second test reads the credit requirements page as 8 rows.
 */
package com.valsadex.nbnit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.ui.detail.DetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The training plan by the term picked on the wheel, and the credit requirements. */
@RunWith(RobolectricTestRunner.class)
public class PlanListFragmentTest {

    @Test
    public void planOfAllTermsPageByPageThenOfOneTerm() {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
        DetailActivity page = Campus.openPage(8, 0);
        PlanListFragment plan = (PlanListFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = page.findViewById(R.id.listview);
        // Read without waiting, since nothing loads before a term is picked.
        assertEquals(0, list.getAdapter().getCount());

        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_choose));
        Campus.pick(0, 0);
        Campus.waitFor(() -> list.getAdapter().getCount() > 0);
        // The first page holds 20 rows; the scroll below brings the count to 22, the last at index
        // 21.
        assertEquals(20, list.getAdapter().getCount());
        Campus.scrollToEnd(list, plan);
        Campus.waitFor(() -> list.getAdapter().getCount() > 20);
        List<String> rows = Campus.rows(list);
        assertEquals(22, rows.size());
        assertTrue(rows.get(21).contains("毕业设计"));

        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_choose));
        Campus.pick(3, 0);
        // Waiting for exactly 2 rows also shows that the earlier 22 were replaced rather than
        // added to.
        Campus.waitFor(() -> list.getAdapter().getCount() == 2);
        rows = Campus.rows(list);
        assertTrue(rows.get(0).contains("数据结构") && rows.get(0).contains("专业基础课"));
        assertTrue(rows.get(1).contains("离散数学"));
    }

    @Test
    public void creditRequirements() {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
        ListView list = Campus.openPage(9, 0).findViewById(R.id.listview);
        Campus.waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> rows = Campus.rows(list);
        assertEquals(8, rows.size());
        // Headings are rows of their own, as at indexes 0 and 4, among "label value" rows such as
        // the one at index 1.
        assertEquals("毕业学分要求", rows.get(0));
        assertEquals("总学分 165", rows.get(1));
        assertEquals("公选课学分要求", rows.get(4));
        assertEquals("艺术类 2", rows.get(7));
    }
}
