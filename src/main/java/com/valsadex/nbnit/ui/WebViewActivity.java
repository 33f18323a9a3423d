/*
 * Displays one web page whose title and URL arrive as the "title" and "url" intent extras.
 * initViews sets up the WebView for scripts, pinch zoom without on-screen buttons and page-width
 * layout, then clears its cache and form data. initData sets the toolbar title and loads the URL,
 * so it depends on webView having been assigned in initViews. onDestroy hides and then destroys
 * the WebView.
 */
package com.valsadex.nbnit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseActivity;

@NBSInstrumented
public class WebViewActivity extends BaseActivity implements TraceFieldInterface {

    private WebView webView;

    private String pageTitle;

    private String pageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();

        webView = (WebView) findViewById(R.id.webview);

        final WebSettings settings = webView.getSettings();
        // Scripts are enabled so pages that rely on JavaScript render and work.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        // The wide viewport and overview mode together make pages laid out for a wide screen open
        // zoomed out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Passing true also removes cached disk files, and form data is cleared as well, so each
        // visit starts without stored page or form state.
        webView.clearCache(true);
        webView.clearFormData();
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("title");
        pageUrl = intent.getStringExtra("url");

        setToolbarTitle(pageTitle);

        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is hidden and then destroyed so it releases its resources when the activity
        // goes away.
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
