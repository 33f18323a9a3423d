/*
 * Maps each numeric page type to a toolbar title and a fragment class. DetailActivity reads the
 * type from its intent, looks it up with fromType, shows getTitle() in the toolbar and creates the
 * fragment from getFragmentClass() by name, passing the intent's argument bundle.
 */
package com.valsadex.nbnit.ui.detail;

import android.support.v4.app.Fragment;

import com.valsadex.nbnit.fragment.AccountFragment;
import com.valsadex.nbnit.fragment.AllFunctionsFragment;
import com.valsadex.nbnit.fragment.BorrowFragment;
import com.valsadex.nbnit.fragment.ChangePasswordFragment;
import com.valsadex.nbnit.fragment.ChartsFragment;
import com.valsadex.nbnit.fragment.ContactFragment;
import com.valsadex.nbnit.fragment.CreditPlanFragment;
import com.valsadex.nbnit.fragment.ElectiveFragment;
import com.valsadex.nbnit.fragment.ExamFragment;
import com.valsadex.nbnit.fragment.ItemListFragment;
import com.valsadex.nbnit.fragment.JwDetailFragment;
import com.valsadex.nbnit.fragment.LibDetailFragment;
import com.valsadex.nbnit.fragment.LibStateFragment;
import com.valsadex.nbnit.fragment.NewRecommendFragment;
import com.valsadex.nbnit.fragment.PlanListFragment;
import com.valsadex.nbnit.fragment.ScoreListFragment;
import com.valsadex.nbnit.fragment.SettingsFragment;
import com.valsadex.nbnit.fragment.SimpleJumpFragment;
import com.valsadex.nbnit.fragment.SubmitFragment;

/**
 * The pages DetailActivity can show. The type travels in intents and in menu entries (Level page
 * types, also stored with the favourites), so each number must stay as it is; 0 means no page.
 */
public enum DetailPage {

    /**
     * Types run from 1 to 19 in declaration order, with no gaps or repeats. A new page needs an
     * unused number, because fromType returns the first match.
     */
    JW_CHANGE_PASSWD(1, "修改密码", ChangePasswordFragment.class),
    JW_MY_INFOMATION(2, "详细信息", JwDetailFragment.class),
    JW_SETTING(3, "设置", SettingsFragment.class),
    JW_COURSE_DETAIL(4, "课程详情", SimpleJumpFragment.class),
    JW_ELECTIVE(5, "公共选修课", ElectiveFragment.class),
    JW_SCORE(6, "成绩查询", ScoreListFragment.class),
    JW_EXAM(7, "考试查询", ExamFragment.class),
    JW_PLAN(8, "培养计划", PlanListFragment.class),
    JW_CREDIT(9, "学分要求", CreditPlanFragment.class),
    WDM_HISTORY(10, "历史记录", ItemListFragment.class),
    JW_ALL(11, "全部功能", AllFunctionsFragment.class),
    WDM_SUBMIT(12, "晚点名提交", SubmitFragment.class),
    LIB_CHANGE_EMAIL(13, "修改联系方式", ContactFragment.class),
    LIB_DETAIL(14, "借阅规则", LibDetailFragment.class),
    LIB_CHARTS(15, "借阅统计", ChartsFragment.class),
    LIB_BORROW(16, "图书馆", BorrowFragment.class),
    LIB_STATE(17, "我的状态", LibStateFragment.class),
    LIB_NEW_RECOMMEND(18, "新书推荐", NewRecommendFragment.class),
    LIB_ACOUNTS(19, "账目清单", AccountFragment.class);

    /**
     * Set once by the constructor. The fragment class is created by name, so it needs the public
     * no-argument constructor that Fragment.instantiate requires.
     */
    private int type;
    private String title;
    private Class<? extends Fragment> fragmentClass;

    DetailPage(int type, String title, Class<? extends Fragment> fragmentClass) {
        this.type = type;
        this.title = title;
        this.fragmentClass = fragmentClass;
    }

    public int getType() {
        return type;
    }

    /**
     * This is the text DetailActivity puts in its toolbar.
     */
    public String getTitle() {
        return title;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * Returns null for a type no page has.
     */
    public static DetailPage fromType(int type) {
        // Scans values() in order; values() copies the constant array on each call, which is cheap
        // for 19 pages. For example, fromType(16) stops at LIB_BORROW, while fromType(0) and
        // fromType(20) match nothing and return null.
        for (DetailPage page : values()) {
            if (page.type == type) {
                return page;
            }
        }
        return null;
    }
}
