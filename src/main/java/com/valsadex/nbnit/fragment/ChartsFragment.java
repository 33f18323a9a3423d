/*
 * Shows three library chart pages in WebViews. initData copies the library host's first cookie
 * from the app's HTTP client cookie store into the WebView cookie manager, so the pages can share
 * the app's session. onViewCreated then finds the pie, column and line views, configures each one
 * and loads one chart page into each.
 */
package com.valsadex.nbnit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.net.client.HttpClient;
import com.valsadex.nbnit.net.client.cookie.CookieStore;

import java.util.List;

/**
 * 描述：图表
 */
public class ChartsFragment extends BaseFragment {

    private WebView mLineChart, mPieChart, mColumnChart;

    @Override
    protected void initData() {
        super.initData();
        CookieStore cookieStore = HttpClient.getInstance().getCookieStore();
        okhttp3.HttpUrl.Builder urlBuilder = new okhttp3.HttpUrl.Builder();
        urlBuilder.host("nitopac.nit.net.cn").scheme("http");
        // The URL holds only scheme and host, so the store returns cookies for the host's root;
        // when the list is empty, nothing is copied.
        List<okhttp3.Cookie> cookies = cookieStore.getCookies(urlBuilder.build());
        if (!cookies.isEmpty())
            syncCookie(getActivity(), "http://nitopac.nit.net.cn/", cookies.get(0).toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lib_charts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two-argument lifecycle callback forwards to the single-argument one, which does the
        // setup.
        onViewCreated(view);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        mPieChart = (WebView) view.findViewById(R.id.wv_chartpie);
        mColumnChart = (WebView) view.findViewById(R.id.wv_chartcolumn);
        mLineChart = (WebView) view.findViewById(R.id.wv_chartline);

        configureWebView(mPieChart);
        configureWebView(mColumnChart);
        configureWebView(mLineChart);

        mPieChart.loadUrl("http://nitopac.nit.net.cn/tpl/reader/chartPie.htm");
        mColumnChart.loadUrl("http://nitopac.nit.net.cn/tpl/reader/chartColumn.htm");
        mLineChart.loadUrl("http://nitopac.nit.net.cn/tpl/reader/chartLine.htm");

    }

    /**
     * Enables JavaScript and pinch zoom with the on-screen zoom buttons hidden, then clears the
     * cache, including disk files, and any saved form data.
     */
    private void configureWebView(WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        mWebView.clearCache(true);
        mWebView.clearFormData();
    }

    public static void syncCookie(Context context, String url, String cookie) {
        // Existing session cookies are removed before the given cookie is set, so an old session
        // cookie does not linger; the legacy sync manager is created first and flushed at the end.
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();

        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }
}
