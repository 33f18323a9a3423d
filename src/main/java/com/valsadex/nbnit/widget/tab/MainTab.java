/*
 * Lists every tab the main screen can show, each with an id, title string, icon, fragment class
 * and a type that groups tabs. TabManager shows only the tabs whose type matches the requested
 * group, in declaration order. Type 0 has four tabs, type 1 has two and type 2 has one.
 */
package com.valsadex.nbnit.widget.tab;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.fragment.AllFunctionsFragment;
import com.valsadex.nbnit.fragment.FavoriteFragment;
import com.valsadex.nbnit.fragment.JwFragment;
import com.valsadex.nbnit.fragment.LibMeFragment;
import com.valsadex.nbnit.fragment.LibraryMenuFragment;
import com.valsadex.nbnit.fragment.MainFragment;
import com.valsadex.nbnit.fragment.NoticeListFragment;

public enum MainTab {

    FAVORITE_JW(0, R.string.main_tab_jwgl_name_favorite, R.drawable.tab_icon_new, FavoriteFragment.class,0),
    ALL_JW(1, R.string.main_tab_jwgl_name_all,R.drawable.tab_icon_new,AllFunctionsFragment.class,0),
    NOTICE_JW(2, R.string.main_tab_jwgl_name_notice,R.drawable.tab_icon_notice, NoticeListFragment.class,0),
    ME_JW(3, R.string.main_tab_name_me,R.drawable.tab_icon_me, JwFragment.class,0),
    ALL_LIB(4, R.string.main_tab_jwgl_name_all,R.drawable.tab_icon_new, LibraryMenuFragment.class,1),
    /**
     * Ids need not be contiguous. The id is appended to the title to form the tab tag, so tabs
     * with the same title, such as ALL_JW and ALL_LIB, still get distinct tags.
     */
    ME_LIB(7, R.string.main_tab_name_me, R.drawable.tab_icon_me, LibMeFragment.class,1),
    WDM(8, R.string.main_tab_name_me, R.drawable.tab_icon_me, MainFragment.class,2);


    private int titleRes;
    private int id;
    private int iconRes;
    private Class<?> fragmentClass;
    /**
     * Group number matched against the type passed to TabManager.populateTabs.
     */
    private int type;

    MainTab(int id, int titleRes, int iconRes, Class<?> fragmentClass,int type) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
        this.type = type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public int getType() {
        return this.type;
    }
}
