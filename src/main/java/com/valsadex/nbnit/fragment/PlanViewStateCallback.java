/*
 * Completes the view-state fetch that PlanListFragment.onTermChanged starts. It reads __VIEWSTATE
 * from the page, keeps it in the fragment and in storage under stateKey, then calls loadData(true,
 * false). Errors go to the fragment's dataCallback, so they show up like a failed list load.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.HtmlParser;

import okhttp3.Call;

class PlanViewStateCallback extends FormCallback {
    final PlanListFragment fragment;

    PlanViewStateCallback(PlanListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception error) {
        fragment.dataCallback.onError(call, error);
    }

    @Override
    public void onResponse(String data, String url, String requestedUrl, int statusCode) {
        fragment.viewState = HtmlParser.getViewState(data);
        NitApp.storage.setString(fragment.stateKey, fragment.viewState);
        fragment.loadData(true, false);
    }
}
