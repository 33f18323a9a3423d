/*
 * Loads the electives page, checks its first 15 rows, scrolls to the end to fetch 2 more, then
 * expires the sessions so a refresh shows the login-timeout dialog.
 */
package com.valsadex.nbnit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.ui.detail.DetailActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public electives with seats left, 15 a page, the next page on scrolling to the end. */
@RunWith(RobolectricTestRunner.class)
public class ElectiveFragmentTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the server's timeout setting is back to 0 before
        // the next test.
        Campus.server().setTimeoutSeconds(0);
    }

    @Test
    public void electivesPageByPageThenTheExpiredSessionAsksForLogin() {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
        DetailActivity page = Campus.openPage(5, 0);
        ElectiveFragment electives = (ElectiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = page.findViewById(R.id.listview);
        Campus.waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> rows = Campus.rows(list);
        assertEquals(15, rows.size());
        assertTrue(rows.get(0).contains("中国传统文化") && rows.get(0).contains("陈文"));

        // The second page arrives only after the scroll: 15 + 2 gives the 17 rows checked next,
        // the last at index 16.
        Campus.scrollToEnd(list, electives);
        Campus.waitFor(() -> list.getAdapter().getCount() > 15);
        rows = Campus.rows(list);
        assertEquals(17, rows.size());
        assertTrue(rows.get(16).contains("网球"));

        Campus.expireSessions();
        // onRefresh is called directly to send a new request that meets the expired session.
        electives.onRefresh();
        Campus.waitFor(() -> "登录超时\n请重新登录".equals(Campus.dialogMessage()));
    }
}
