/*
 * Completes the view-state fetch for ScoreListFragment. It stores __VIEWSTATE in the fragment and
 * under stateKey. Type 2 then posts the statistics form directly; other types rerun loadData(true,
 * false), which now takes the form branch. Errors go to the fragment's dataCallback.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.HtmlParser;

import okhttp3.Call;

class ScoreViewStateCallback extends FormCallback {
    final ScoreListFragment fragment;

    ScoreViewStateCallback(ScoreListFragment fragment) {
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
        if (fragment.scoreType == 2) {
            fragment.requestTotalScores();
        } else {
            fragment.loadData(true, false);
        }
    }
}
