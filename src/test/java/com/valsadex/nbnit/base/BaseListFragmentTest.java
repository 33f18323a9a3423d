/*
 * Each test opens a list page through Navigator from a plain host activity, builds the
 * DetailActivity from the intent the host started, and reads the fragment in its container. The
 * first test checks that an existing cache file is shown without a request and that onRefresh goes
 * to the server anyway. The second checks the not-logged-in state before login and after the
 * session expires. The states 4 and 6 match EmptyLayout's HIDE_LAYOUT and NOT_LOGIN values.
 */
package com.valsadex.nbnit.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.cache.ObjectFileStore;
import com.valsadex.nbnit.fragment.CreditPlanFragment;
import com.valsadex.nbnit.fragment.ItemListFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.StringPair;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.ui.detail.DetailActivity;
import com.valsadex.nbnit.util.Navigator;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list screens' cache-or-network choice and login states, through real list pages. */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    /**
     * JUnit makes a new instance for every test, so each test gets a fresh host.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** Opens the DetailActivity that the host's last Navigator call asked for; returns its page. */
    @SuppressWarnings("unchecked")
    private <F> F openedPage() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call opens only
        // the page from the latest Navigator call.
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        return (F) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void cachedFirstPageIsShownWithoutRequestUntilForced() throws Exception {
        Campus.login(0, "2014001", "zs123456");
        File cache = new File(GlobalState.cacheDirs.first, "credit_2014001");
        // Deleting the cache file makes the first open go to the server.
        cache.delete();
        Navigator.openDetailByType(host, 9, 0);
        CreditPlanFragment first = openedPage();
        // Waits until the content is shown, meaning the load has finished and the cache file has
        // been written.
        Campus.waitFor(() -> first.stateLayout.getErrorState() == 4);
        int rows = first.adapter.getCount();
        assertTrue(rows > 1);
        assertTrue(cache.exists());

        ArrayList<StringPair> cached = new ArrayList<>();
        cached.add(new StringPair("cached", "1"));
        // A one-row list in the cache can be told apart from the server's rows, which are more
        // than one.
        ObjectFileStore.saveObject(cached, GlobalState.cacheDirs.first, "credit_2014001");
        Navigator.openDetailByType(host, 9, 0);
        CreditPlanFragment again = openedPage();
        Thread.sleep(500);
        // The sleep lets any background load run; idling the main looper then runs whatever work
        // it posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, again.adapter.getCount());
        assertEquals("cached", again.adapter.getItem(0).getFirst());
        // The single cached row is shown in the content state, so no server data has replaced it.
        assertEquals(4, again.stateLayout.getErrorState());

        again.onRefresh();
        // The refresh bypasses the cache and brings back the server's row count.
        Campus.waitFor(() -> again.adapter.getCount() == rows);
    }

    @Test
    public void notLoggedInAndExpiredSessionShowTheNotLoggedInState() throws Exception {
        // With this flag false the page shows the not-logged-in state as soon as it opens.
        GlobalState.rollCallLoggedIn = false;
        Navigator.openWdmHistory(host);
        ItemListFragment before = openedPage();
        assertEquals(6, before.stateLayout.getErrorState());

        Campus.login(2, "2014001", "123456");
        assertTrue(GlobalState.rollCallLoggedIn);
        // Removing this cache file makes the page request from the server, where the expired
        // session is found.
        new File(GlobalState.cacheDirs.first, "ItemListFragment").delete();
        // Sets a session timeout of one second; sleeping 1200 ms lets the fresh login expire.
        Campus.server().setTimeoutSeconds(1);
        try {
            Thread.sleep(1200);
            Navigator.openWdmHistory(host);
            ItemListFragment expired = openedPage();
            Campus.waitFor(() -> expired.stateLayout.getErrorState() == 6);
            // loadStage back at 0 shows the failed load has finished and has not left a load
            // running.
            assertEquals(0, BaseFragment.loadStage);
        } finally {
            // Resetting in finally keeps the short timeout from leaking into later tests on the
            // same server.
            Campus.server().setTimeoutSeconds(0);
        }
    }
}
