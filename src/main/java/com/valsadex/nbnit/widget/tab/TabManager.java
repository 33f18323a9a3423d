/*
 * Fills a FragmentTabHost with the MainTab entries of one group after clearing any earlier tabs.
 * selectTabGroup maps group 0, 1 or 2 to its show method, and each show method clears the host and
 * calls populateTabs. populateTabs sets up the host against the realtabcontent container, inflates
 * an indicator with icon and title for each tab, and registers the tab's fragment class.
 */
package com.valsadex.nbnit.widget.tab;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.valsadex.nbnit.R;

public class TabManager {

    FragmentTabHost tabHost;
    Activity activity;

    public TabManager(Activity activity, FragmentTabHost tabHost) {
        this.tabHost = tabHost;
        this.activity = activity;
    }

    public void selectTabGroup(int type,FragmentManager tran) {
        switch (type) {
            case 0:
                showJwTabs(tran);
                break;
            case 1:
                showLibTabs(tran);
                break;
            case 2:
                // Case 2 falls through to default, which only breaks, so the effect is the same.
                showWdmTabs(tran);
            // Any other type leaves the current tabs unchanged.
            default:
                break;
        }
    }

    public void showJwTabs(FragmentManager tran) {
        // Tabs are cleared only when the host already has children.
        if (tabHost.getChildCount() > 0) {
            tabHost.clearAllTabs();
        }
        populateTabs(0,tran);
    }

    public void showLibTabs(FragmentManager tran) {
        if (tabHost.getChildCount() > 0) {
            tabHost.clearAllTabs();
        }
        populateTabs(1,tran);
    }

    public void showWdmTabs(FragmentManager tran) {
        if (tabHost.getChildCount() > 0) {
            tabHost.clearAllTabs();
        }
        populateTabs(2,tran);
    }

    private void populateTabs(int type,FragmentManager tran) {
        // Setup runs on every populate, binding the host to the activity, the given fragment
        // manager and the content container.
        tabHost.setup(activity, tran, R.id.realtabcontent);
        // Dividers are hidden only above API 10, since setShowDividers exists from API 11.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }

        for (MainTab mainTab : MainTab.values()) {
            if (mainTab.getType() == type) {

                // The tag is the title text followed by the id, keeping tags unique across tabs
                // that share a title.
                TabHost.TabSpec tabSpec = tabHost.newTabSpec(activity.getString(mainTab.getTitleRes()) + mainTab.getId());
                View indicator = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tab_indicator, null);
                TextView title = (TextView) indicator.findViewById(R.id.tab_title);
                title.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(mainTab.getIconRes()), null, null);
                title.setText(activity.getString(mainTab.getTitleRes()));
                tabSpec.setIndicator(indicator);
                tabSpec.setContent(new DummyTabContentFactory(this));
                tabHost.addTab(tabSpec, mainTab.getFragmentClass(), null);
                // Group 2 hides the whole tab host while the other groups show it; the value is
                // the same for every tab in one call.
                if (type == 2) {
                    tabHost.setVisibility(View.GONE);
                } else {
                    tabHost.setVisibility(View.VISIBLE);
                }
            }

        }
    }

}
