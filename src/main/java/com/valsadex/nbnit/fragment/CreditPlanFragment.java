package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.adapter.CreditAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.StringPair;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.StringUtils;

import java.io.InputStream;
import java.util.List;

/**
 * Lists graduation credit requirements; the cache key is per student id.
 */
public class CreditPlanFragment extends BaseListFragment<StringPair> {
    @Override
    protected String getCacheKey() {
        return "credit_" + GlobalState.studentId;
    }

    @Override
    protected BaseListAdapter<StringPair> createAdapter() {
        return new CreditAdapter();
    }

    @Override
    protected void onLoadData() {
        RequestApi.fetchPlanPage(getActivity(), dataCallback);
    }

    @Override
    protected List<StringPair> parseData(InputStream stream) throws Exception {
        // The server pages are decoded as gb2312.
        String html = StringUtils.readStream(stream, "gb2312");
        String viewState = HtmlParser.getViewState(html);
        // The view state is stored per student id so later form posts on the plan page can reuse it; a
        // blank value never overwrites a stored one.
        if (!StringUtils.isBlank(viewState)) {
            NitApp.storage.setString("plan_viewstate_" + GlobalState.studentId, viewState);
        }
        return HtmlParser.parseGraduationRequirements(html);
    }

    @Override
    protected void onLoginTimeout() {
        super.onLoginTimeout();
        showConfirmDialog("登录超时\n请重新登录", new CreditLoginTimeoutListener(this));
    }
}
