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

    @Override
    protected String getCachePrefix() {
        // The cache key includes the library base URL, so cached book lists stay separate per
        // library account.
        return "lib_detail_" + GlobalState.baseUrl;
    }

    @Override
    protected BaseListAdapter<StringPair> createAdapter() {
        return new LibDetailAdapter();
    }

    @Override
    protected void loadDetail() {
        // The response is delivered to the shared list callback, which later calls parseStream
        // with the page body.
        RequestApi.redrInfoRule(c(), callback);
    }

    @Override
    protected boolean isLoginRedirect(String bookId, String url) {
        // The OPAC redirects to its reader login page once the session has expired, so a request
        // that ends up here counts as a login redirect.
        if ("http://nitopac.nit.net.cn/reader/login.php".equals(url))
            return true;

        return super.isLoginRedirect(bookId, url);
    }

    @Override
    protected void showLoginTimeout() {
        super.showLoginTimeout();
        // Confirming the dialog opens library login; the base method runs first.
        showTipDialog("登录超时\n请重新登录", new LoginTimeoutListener(this));
    }

    /**
     * 解析网页内容
     */
    @Override
    protected List<StringPair> parseStream(InputStream inputStream) throws Exception {
        String html = StringUtils.readStream(inputStream, "utf-8");
        ArrayList<StringPair> list = HtmlParser.parseLibraryBooks(html);
        // The parsed list is cached before it is returned, so the next load can show it without
        // waiting for the network.
        ObjectFileStore.saveObject(list, getCachePath(), getCachePrefix());
        return list;
    }

}
