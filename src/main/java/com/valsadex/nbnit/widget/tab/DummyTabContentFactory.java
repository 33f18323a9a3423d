/*
 * Gives each tab's content an empty View built on the owning TabManager's activity.
 */
package com.valsadex.nbnit.widget.tab;

import android.view.View;
import android.widget.TabHost;

class DummyTabContentFactory implements TabHost.TabContentFactory {

    DummyTabContentFactory(TabManager tabManager) {
        owner = tabManager;
    }

    @Override
    public View createTabContent(String tag) {
        return new View(owner.activity);
    }

    private final TabManager owner;
}
