/*
 * Opens WebViewActivity the way Navigator.openWebView requests it. A plain host activity records
 * the intent, which is then used to build the activity through Robolectric. The test checks the
 * title taken from the extras, the URL the WebView last loaded and the JavaScript setting.
 */
package com.valsadex.nbnit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.util.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensThePageUnderItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("title", "关于期末考试安排的通知");
        extras.putString("url", "http://jwxt.nit.net.cn/tzxx.aspx?id=1");
        Navigator.openWebView(host, extras);
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("关于期末考试安排的通知", a.getSupportActionBar().getTitle().toString());
        WebView web = a.findViewById(R.id.webview);
        // The WebView shadow records the URL passed for loading, so no network is touched.
        assertEquals("http://jwxt.nit.net.cn/tzxx.aspx?id=1", shadowOf(web).getLastLoadedUrl());
        assertEquals(true, web.getSettings().getJavaScriptEnabled());
    }
}
