/*
 * Shows one or two courses passed in through the arguments under "key_simple_jump".
 * isRequestOnCreate and isLoadMoreEnabled both return false. onCreate builds the item list from
 * the pair, and createAdapter hands that list to a SimpleAdapter, so it relies on onCreate having
 * run.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;

import com.valsadex.nbnit.adapter.SimpleAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.model.Course;
import com.valsadex.nbnit.model.CoursePair;

import java.util.ArrayList;
import java.util.List;

public class SimpleJumpFragment extends BaseListFragment<Course> {
    private CoursePair simpleJumpData;
    private List<Course> simpleItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            simpleJumpData = (CoursePair) args.getSerializable("key_simple_jump");
        }
        simpleItems = new ArrayList<>();
        // The first course is always listed and the second only when present, so the list holds
        // one or two items.
        simpleItems.add(simpleJumpData.getFirst());
        if (simpleJumpData.getSecond() != null) {
            simpleItems.add(simpleJumpData.getSecond());
        }
    }

    @Override
    protected BaseListAdapter<Course> createAdapter() {
        SimpleAdapter adapter = new SimpleAdapter();
        adapter.setData(simpleItems);
        return adapter;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isRequestOnCreate() {
        return false;
    }
}
