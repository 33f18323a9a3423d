package com.valsadex.nbnit.base;

import com.valsadex.nbnit.net.client.callback.Callback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The data callback of a list screen: an expired session goes to onLoginTimeout, any other page
 * to handleStream. Answers that arrive after the screen has gone are dropped.
 */
class ListDataCallback extends Callback<InputStream> {
    final BaseListFragment<?> fragment;

    ListDataCallback(BaseListFragment<?> fragment) {
        this.fragment = fragment;
    }

    /**
     * The body is closed once this returns, so it is read in full here.
     */
    @Override
    public InputStream parseNetworkResponse(Response response) throws Exception {
        return new ByteArrayInputStream(response.body().bytes());
    }

    @Override
    public void onError(Call call, Exception e) {
        // An error can arrive after the fragment has left its activity, when its views are no
        // longer shown.
        if (fragment.isAdded()) {
            fragment.onLoadFailed();
        }
    }

    /**
     * All three servers answer an expired session with a 302 to their login page; isLoginTimeout
     * recognises a login page reached another way.
     */
    @Override
    public void onResponse(InputStream body, String finalUrl, String requestedUrl, int code) {
        if (!fragment.isAdded()) {
            return;
        }
        // Checked before parsing, so a login page is never parsed or cached as a first page.
        if (code == 302 || fragment.isLoginTimeout(finalUrl, requestedUrl)) {
            fragment.onLoginTimeout();
        } else {
            fragment.handleStream(body);
        }
    }
}
