/*
 * Drives MainActivity's drawer and theme item with RealTabHost and RealTabSpec in place of
 * Robolectric's TabHost shadows, so clearing and re-adding tabs behaves as on a device. Tab counts
 * for each group and the tab host's visibility are read from the FragmentTabHost. The theme test
 * follows the recreated activity through its controller.
 */
package com.valsadex.nbnit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.testing.RealTabHost;
import com.valsadex.nbnit.testing.RealTabSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class MainActivityTest {

    private static FragmentTabHost tabs(MainActivity a) {
        return a.findViewById(android.R.id.tabhost);
    }

    private static void tap(MainActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so the assertions see the group
        // that was switched to.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerSwitchesTabGroups() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The teaching-affairs group starts with four tabs. The library group shows two, and roll
        // call hides the tab host and shows its own submit button instead.
        assertEquals(4, tabs(a).getTabWidget().getTabCount());
        assertEquals(View.VISIBLE, tabs(a).getVisibility());

        tap(a, R.id.menu_item_library);
        assertEquals(2, tabs(a).getTabWidget().getTabCount());

        tap(a, R.id.menu_item_call);
        assertEquals(View.GONE, tabs(a).getVisibility());
        assertNotNull(a.findViewById(R.id.bt_submit));

        tap(a, R.id.menu_item_jwgl);
        assertEquals(4, tabs(a).getTabWidget().getTabCount());
        assertEquals(View.VISIBLE, tabs(a).getVisibility());
    }

    @Test
    public void themeItemRecreatesInNightAndBack() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity day = c.get();
        tap(day, R.id.menu_item_library);
        tap(day, R.id.menu_item_theme);
        // After recreation the controller hands back the new instance; the day reference still
        // points to the replaced screen.
        MainActivity night = c.get();
        assertNotSame(day, night);
        assertEquals("夜间", ((TextView) night.findViewById(R.id.tv_night)).getText().toString());
        assertEquals(night.getResources().getColor(R.color.night_colorPrimary),
                ((ColorDrawable) night.findViewById(R.id.toolbar).getBackground()).getColor());
        // The library group that was picked before the theme switch survives recreation and still
        // shows two tabs.
        assertEquals(2, tabs(night).getTabWidget().getTabCount());

        tap(night, R.id.menu_item_theme);
        assertEquals("日间", ((TextView) c.get().findViewById(R.id.tv_night)).getText().toString());
        // The mode is persisted as well: after the second tap, storage reports day mode.
        assertEquals(false, NitApp.storage.isNightMode());
    }
}
