/*
 * Builds a fixed two-level library menu and shows it in an ExpandableListView. initData creates
 * three groups of two entries each. Every entry is a Level with a page type, and borrow entries
 * also carry the inner type that BorrowFragment reads as borrowType. onViewCreated wires a
 * TreeAdapter over the groups and attaches group and child click listeners, both of which require
 * a library login.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.adapter.TreeAdapter;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.model.Level;
import com.valsadex.nbnit.ui.detail.DetailPage;

import java.util.ArrayList;
import java.util.List;

public class LibraryMenuFragment extends BaseFragment {
    private ExpandableListView menuList;
    private View rootView;
    TreeAdapter menuAdapter;
    private ArrayList<Level> menuGroups;//菜单组

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Menu data is built here, where getActivity is already available for the string lookups.
        initData();
    }

    @Override
    protected void initData() {
        menuGroups = new ArrayList<>();
        //借阅信息
        Level group1 = new Level("借阅");
        List<Level> subGroup1 = group1.getChildren();
        // Inner types 0, 1, 3 and 2 below match BorrowFragment's current loans, history,
        // recommendation records and debts.
        subGroup1.add(new Level(getActivity().getString(R.string.lib_borrow_now), DetailPage.LIB_BORROW.getType(), 0));
        subGroup1.add(new Level(getActivity().getString(R.string.lib_borrow_history), DetailPage.LIB_BORROW.getType(), 1));
        menuGroups.add(group1);
        //推荐信息
        Level group2 = new Level(getActivity().getString(R.string.new_recommend_book));
        List<Level> subGroup2 = group2.getChildren();
        subGroup2.add(new Level("新推荐", DetailPage.LIB_NEW_RECOMMEND.getType()));
        subGroup2.add(new Level(getActivity().getString(R.string.lib_recommend_record), DetailPage.LIB_BORROW.getType(), 3));
        menuGroups.add(group2);
        //违规信息
        Level group3 = new Level("超期");
        List<Level> subGroup3 = group3.getChildren();
        subGroup3.add(new Level(getActivity().getString(R.string.accounts), DetailPage.LIB_ACOUNTS.getType()));
        subGroup3.add(new Level(getActivity().getString(R.string.lib_borrow_debt), DetailPage.LIB_BORROW.getType(), 2));
        menuGroups.add(group3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and reused, so the menu is built and wired only once per
        // fragment instance. On later calls the root is first removed from its old parent, because
        // a view that already has a parent cannot be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_jwgl_all, container, false);
            onViewCreated(rootView);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        menuList = (ExpandableListView) view.findViewById(R.id.elv_all);
        menuAdapter = new TreeAdapter();
        menuAdapter.setGroups(menuGroups);
        menuList.setAdapter(menuAdapter);
        bindListeners();
    }

    private void bindListeners() {
        menuList.setOnChildClickListener(new LibraryMenuChildClickListener(this));
        menuList.setOnGroupClickListener(new LibraryMenuGroupClickListener(this));
    }
}
