/*
 * Checks this term's exam list (page 7, argument 0) and the make-up exam list (argument 1), whose
 * rows change with the term picked through the options menu. A pick with no make-up exams leaves
 * the list empty and the empty layout in state 3; on a reopened page, clicking that layout shows a
 * dialog. With the network off, the make-up page's layout reaches state 1 instead.
 */
package com.valsadex.nbnit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.ui.detail.DetailActivity;
import com.valsadex.nbnit.widget.EmptyLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Exams of this term, and make-up exams of the term picked or failing to load. */
@RunWith(RobolectricTestRunner.class)
public class ExamFragmentTest {

    @Test
    public void examsAndMakeUpExamsByTerm() {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
        ListView exams = Campus.openPage(7, 0).findViewById(R.id.listview);
        Campus.waitFor(() -> exams.getAdapter().getCount() > 0);
        List<String> rows = Campus.rows(exams);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("数据结构") && rows.get(0).contains("教1-101"));
        assertTrue(rows.get(1).contains("离散数学") && rows.get(1).contains("2016年01月13日(14:00-16:00)"));

        DetailActivity page = Campus.openPage(7, 1);
        ExamFragment makeUp = (ExamFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = page.findViewById(R.id.listview);
        Campus.waitFor(() -> list.getAdapter().getCount() > 0);
        rows = Campus.rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("大学物理") && rows.get(0).contains("教1-201"));

        // The chooser must be opened through its menu item before each pick; after pick(1, 1) both
        // rows come from another term.
        makeUp.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_choose));
        Campus.pick(1, 1);
        Campus.waitFor(() -> Campus.rows(list).get(0).contains("教1-203"));
        assertTrue(Campus.rows(list).get(1).contains("线性代数") && Campus.rows(list).get(1).contains("教1-204"));

        makeUp.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_choose));
        Campus.pick(0, 1);
        EmptyLayout state = page.findViewById(R.id.emptylayout);
        // Both conditions must hold together: the adapter is empty and the empty layout reports
        // state 3.
        Campus.waitFor(() -> list.getAdapter().getCount() == 0 && state.getErrorState() == 3);

        // Opened again with the years stored, its empty layout opens the term picker.
        DetailActivity again = Campus.openPage(7, 1);
        ((ExamFragment) again.getSupportFragmentManager().findFragmentById(R.id.container))
                .onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_choose));
        Campus.pick(0, 1);
        EmptyLayout none = again.findViewById(R.id.emptylayout);
        Campus.waitFor(() -> none.getErrorState() == 3);
        none.performClick();
        // The empty layout's click is checked only through the dialog it leaves showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void makeUpExamsThatFailToLoadShowTheError() {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
        Campus.offline(() -> {
            EmptyLayout state = Campus.openPage(7, 1).findViewById(R.id.emptylayout);
            // Inside offline the make-up request fails, and the layout ends in state 1 rather than
            // the state 3 of an empty result.
            Campus.waitFor(() -> state.getErrorState() == 1);
        });
    }
}
