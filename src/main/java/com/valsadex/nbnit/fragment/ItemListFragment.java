/*
 * Lists roll-call check history as a cached, pull-to-refresh list by filling in BaseListFragment
 * hooks. onLoadData requests the history page. parseData turns the UTF-8 HTML body into WdmHistory
 * items, and isLoginTimeout treats a redirect to the roll-call login page as an expired session.
 * Cached data is stored per GlobalState.userId. Tapping a row opens the submit screen for that
 * record's URL.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valsadex.nbnit.adapter.ItemListAdapter;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.WdmHistory;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.util.StringUtils;

import java.io.InputStream;
import java.util.List;

public class ItemListFragment extends BaseListFragment<WdmHistory> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected BaseListAdapter<WdmHistory> createAdapter() {
        return new ItemListAdapter();
    }


    @Override
    protected void onLoadData() {
        // Passes the inherited dataCallback, so the response goes through the base class's
        // handling, not a callback of this class.
        RequestApi.getCheckHistory(
                getActivity(),
                dataCallback
        );
    }

    @Override
    protected boolean isLoginTimeout(String url, String requestedUrl) {
        // A final URL equal to the roll-call login page means the request was redirected there, so
        // it counts as a timeout; any other URL falls back to the base check.
        if ("http://weixin.zjdzp.com/school/index.php/wap/privilege/login".equals(url))
            return true;
        return super.isLoginTimeout(url, requestedUrl);
    }

    @Override
    protected List<WdmHistory> parseData(InputStream is) throws Exception {
        return HtmlParser.parseCheckList(
                StringUtils.readStream(is, "utf-8")
        );
    }

    @Override
    protected String getCacheKey() {
        // Keying by user id keeps separate cached history for each user; an empty id gives the
        // bare prefix.
        return "check_history_" + GlobalState.userId;
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected boolean requiresLogin() {
        return GlobalState.rollCallLoggedIn;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        super.onItemClick(parent, view, position, id);
        // The row's URL is sent as "mid", the same argument SubmitFragment reads to choose between
        // updating a record and adding one.
        String mid = adapter.getItem(position).getUrl();
        Bundle args = new Bundle();
        args.putString("mid", mid);
        Navigator.openSubmitForResult(getActivity(), args);
        NBSEventTraceEngine.onItemClickExit(view, position);
    }
}
