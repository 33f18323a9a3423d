/*
 * Shows the academic functions as an expandable list of groups, each holding child entries that
 * carry a page type and an inner type. initData builds the groups, onViewCreated hands them to a
 * TreeAdapter, and onResume adds or drops the elective group when the server config changes. With
 * allType 1 the adapter runs in mode 1 over the passed-in favourites list. In that mode the
 * confirm menu item folds the adapter's added and removed items into the list and returns it to
 * the calling activity.
 */
package com.valsadex.nbnit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.adapter.TreeAdapter;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.model.Level;
import com.valsadex.nbnit.request.ServerConfig;
import com.valsadex.nbnit.ui.detail.DetailPage;
import com.valsadex.nbnit.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AllFunctionsFragment extends BaseFragment {
    private View rootView;
    private ExpandableListView listView;
    /**
     * Groups in display order: score, exam, schedule, the elective group when enabled, then other.
     * onResume depends on the elective group sitting at index 3.
     */
    private ArrayList<Level> groups;
    private ArrayList<Level> loveList;
    /**
     * 1 selects the favourites-editing mode. Missing arguments give 0, while arguments without the
     * key give 1.
     */
    private int allType;
    Level electiveGroup;
    TreeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            allType = args.getInt("allType", 1);
            loveList = (ArrayList<Level>) args.getSerializable("mLove");
        } else {
            allType = 0;
        }
        if (allType == 1) {
            setHasOptionsMenu(true);
        }
        // Built even when not listed, so that onResume() can insert it later without rebuilding the list.
        electiveGroup = new Level("网上选课");
        electiveGroup.getChildren().add(new Level("公共选修课", DetailPage.JW_ELECTIVE.getType()));
        groups = new ArrayList<>();
        Level scoreGroup = new Level("成绩查询");
        List<Level> scoreList = scoreGroup.getChildren();
        // The third constructor argument is the inner type passed on to the detail page. The four
        // score entries share one page type and differ only by it.
        scoreList.add(new Level("课程成绩", DetailPage.JW_SCORE.getType(), 3));
        scoreList.add(new Level("等级成绩", DetailPage.JW_SCORE.getType(), 1));
        scoreList.add(new Level("未通过", DetailPage.JW_SCORE.getType(), 0));
        scoreList.add(new Level("成绩统计", DetailPage.JW_SCORE.getType(), 2));
        groups.add(scoreGroup);
        Level examGroup = new Level("考试查询");
        List<Level> examList = examGroup.getChildren();
        examList.add(new Level("考试信息", DetailPage.JW_EXAM.getType(), 0));
        examList.add(new Level("补考信息", DetailPage.JW_EXAM.getType(), 1));
        groups.add(examGroup);
        Level scheduleGroup = new Level("课表");
        // The schedule child is built without a page type, so ChildClickListener recognises it by
        // its title.
        scheduleGroup.getChildren().add(new Level("课表"));
        groups.add(scheduleGroup);
        // The elective group is only listed when the server config provides it
        if (!StringUtils.isBlank(ServerConfig.URL_JWXT_ELECTIVE)) {
            groups.add(electiveGroup);
        }
        Level otherGroup = new Level("其他");
        List<Level> otherList = otherGroup.getChildren();
        otherList.add(new Level("培养计划", DetailPage.JW_PLAN.getType()));
        otherList.add(new Level("学分要求", DetailPage.JW_CREDIT.getType()));
        groups.add(otherGroup);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then kept, so later calls reuse it and keep the list
        // state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_jwgl_all, container, false);
            onViewCreated(rootView);
        }
        // A kept view may still be attached to the container from the previous creation, and a
        // view that has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        listView = (ExpandableListView) view.findViewById(R.id.elv_all);
        adapter = new TreeAdapter();
        adapter.setGroups(groups);
        // In mode 1 the adapter is given the favourites so it can track which entries the user
        // adds or removes.
        if (allType == 1) {
            adapter.setItems(loveList);
            adapter.setMode(1);
        }
        listView.setAdapter(adapter);
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keep the elective group (index 3) in sync with the server config
        if (StringUtils.isBlank(ServerConfig.URL_JWXT_ELECTIVE)) {
            // Size 5 means the elective group is listed and size 4 means it is not. These checks
            // keep repeated resumes from removing or inserting it twice.
            if (groups.size() == 5) {
                groups.remove(3);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (groups.size() == 4) {
                groups.add(3, electiveGroup);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void bindListeners() {
        listView.setOnChildClickListener(new ChildClickListener(this));
        listView.setOnGroupClickListener(new GroupClickListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_jw_confirm, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_jw_confirm) {
            Set<Level> addedItems = adapter.getAddedItems();
            Set<Level> removedItems = adapter.getRemovedItems();
            // Removals are applied before additions. For example, loveList [A, B, C] with D added
            // gives [A, B, D, C]; an empty list gives index 0 and holds only the additions.
            loveList.removeAll(removedItems);
            // Inserts before the last element, so whatever sits last in loveList stays last.
            loveList.addAll(Math.max(0, loveList.size() - 1), addedItems);
            Intent data = new Intent();
            data.putExtra("data", loveList);
            // Result code 100 carries the updated list under the "data" extra back to the starting
            // activity.
            getActivity().setResult(100, data);
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
