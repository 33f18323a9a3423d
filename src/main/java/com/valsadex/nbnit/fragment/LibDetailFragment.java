/*
 * List page for the library account's book entries. onLoadData sends redrInfoRule with the base
 * class's dataCallback. parseData reads the returned page as UTF-8, turns it into StringPair rows
 * and writes them to a file cache. A redirect to the reader login page counts as a login timeout,
 * which prompts the user to sign in again.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.adapter.LibDetailAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.cache.ObjectFileStore;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.StringPair;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图书馆借阅状态
 * 
 */

public class LibDetailFragment extends BaseListFragment<StringPair> {

    /**
     * Example: reader id A100 gives the key lib_detail_A100.
     */
    @Override
    protected String getCacheKey() {
        // The cache key includes the library reader id, so cached book lists stay separate per
        // library account.
        return "lib_detail_" + GlobalState.readerId;
    }

    @Override
    protected BaseListAdapter<StringPair> createAdapter() {
        return new LibDetailAdapter();
    }

    @Override
    protected void onLoadData() {
        // The response is delivered to the shared list callback, which later calls parseData
        // with the page body.
        RequestApi.redrInfoRule(getActivity(), dataCallback);
    }

    @Override
    protected boolean isLoginTimeout(String url, String requestUrl) {
        // Only this exact redirect target counts as a timeout here; every other case is left to
        // the base check.
        if ("http://nitopac.nit.net.cn/reader/login.php".equals(url))
            return true;

        return super.isLoginTimeout(url, requestUrl);
    }

    @Override
    protected void onLoginTimeout() {
        super.onLoginTimeout();
        showConfirmDialog("登录超时\n请重新登录", new LoginTimeoutListener(this));
    }

    /**
     * 解析网页内容
     */
    @Override
    protected List<StringPair> parseData(InputStream inputStream) throws Exception {
        String html = StringUtils.readStream(inputStream, "utf-8");
        ArrayList<StringPair> list = HtmlParser.parseLibraryBooks(html);
        // Every successful parse overwrites the stored copy under the same path and key that
        // getCacheKey gives, so the file always holds the last parsed page.
        ObjectFileStore.saveObject(list, getCachePath(), getCacheKey());
        return list;
    }

}
