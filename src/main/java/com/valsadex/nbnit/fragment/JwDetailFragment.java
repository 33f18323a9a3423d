/*
 * Shows a fixed list of StringPair rows passed in through the fragment arguments, without any
 * network loading. onCreate reads the list, and createAdapter hands it to a DetailAdapter together
 * with GlobalState.drawerGroup. The overrides at the end switch off loading on create, load-more
 * and pull-to-refresh.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;

import com.valsadex.nbnit.adapter.DetailAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.StringPair;

import java.util.ArrayList;
import java.util.List;

public class JwDetailFragment extends BaseListFragment<StringPair> {

    private List<StringPair> details;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing bundle or key leaves details null. The next check replaces null with an
            // empty list, so the adapter always receives a list.
            details = (List<StringPair>) args.getSerializable("key_jw_detail");
        }
        if (details == null) {
            details = new ArrayList<StringPair>();
        }
    }

    @Override
    protected BaseListAdapter<StringPair> createAdapter() {
        DetailAdapter adapter = new DetailAdapter();
        adapter.setData(details);
        // The adapter type is whatever the shared GlobalState value holds at the moment the
        // adapter is created.
        adapter.setType(GlobalState.drawerGroup);
        return adapter;
    }

    /**
     * The list is fixed, so loading on create, load-more and pull-to-refresh are turned off.
     */
    @Override
    public boolean isRequestOnCreate() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return false;
    }
}
