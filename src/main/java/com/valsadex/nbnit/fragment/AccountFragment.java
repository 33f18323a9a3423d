/*
 * Shows the reader's library account records as a cached list. onLoadData sends the account
 * request to the base class's dataCallback, parseData reads the reply as UTF-8 and turns it into
 * AccountInfo rows, and LibraryAccountAdapter renders them. On a login timeout, a confirm dialog
 * offers to reopen login.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;

import com.valsadex.nbnit.adapter.LibraryAccountAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model2.AccountInfo;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.StringUtils;

import java.io.InputStream;
import java.util.List;

public class AccountFragment extends BaseListFragment<AccountInfo> {

    @Override
    protected String getCacheKey() {
        // The key carries the reader id, so each reader keeps a separate cached copy.
        return "account_" + GlobalState.readerId;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        stateLayout.setNoDataContent("您当前暂无该项");
    }

    @Override
    protected List<AccountInfo> parseData(InputStream stream) throws Exception {
        return HtmlParser.parseLineRecords(StringUtils.readStream(stream, "utf-8"));
    }

    @Override
    protected void onLoginTimeout() {
        super.onLoginTimeout();
        showConfirmDialog("登录超时\n请重新登录", new AccountLoginRetryListener(this));
    }

    @Override
    protected BaseListAdapter<AccountInfo> createAdapter() {
        return new LibraryAccountAdapter();
    }

    @Override
    protected void onLoadData() {
        RequestApi.getAccount(getActivity(), dataCallback);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the no-data text that onViewCreated set, when the fragment leaves.
        stateLayout.setNoDataContent("");
    }
}
