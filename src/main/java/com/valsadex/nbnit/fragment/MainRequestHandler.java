/*
 * Callback for the home-page request sent from MainFragment.onActivityResult. A response whose
 * final URL is the index page gives the new record id. A redirect anywhere else is taken as a lost
 * session and leads to the logout confirmation.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.util.HtmlParser;

import okhttp3.Call;

/**
 * Handles the home-page request and stores tonight's state in GlobalState.recordId.
 */
class MainRequestHandler extends ApiCallback {
    final MainFragment owner;

    MainRequestHandler(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Call request, Exception e) {
        // Errors only show a toast; GlobalState.recordId keeps its previous value.
        owner.showToast("连接超时，请稍后重试");
    }

    @Override
    public void onResponse(String response, String url, String requestedUrl, int code) {
        if ("http://weixin.zjdzp.com/school/index.php/wap/main/index".equals(url)) {
            GlobalState.recordId = HtmlParser.getTonightState(response);
        } else {
            owner.showConfirm("登录超时，请重新登录");
        }
    }
}
