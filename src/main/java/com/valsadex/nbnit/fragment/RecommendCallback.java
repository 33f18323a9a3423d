/*
 * Callback for the book recommendation post from NewRecommendFragment. A redirect to the login
 * page asks the user to log in again. Any other reply's message is shown in a dialog, and that
 * dialog's confirm handler decides whether to close the form.
 */
package com.valsadex.nbnit.fragment;

import okhttp3.Call;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.util.HtmlParser;

/**
 * Handles the recommendation post.
 */
class RecommendCallback  extends ApiCallback{
    final NewRecommendFragment outer;

    RecommendCallback( NewRecommendFragment fragment){
        super();
        outer = fragment;
    }

    @Override
    public void onError(Call request, Exception e) {
        // The error path and the message path stop the button's progress; the login-redirect path
        // leaves it running.
        outer.submitButton.stopLoading();
        outer.showToast("连接超时，请稍后重试");
    }

    @Override
    public void onResponse(String response, String finalUrl, String requestedUrl, int code) {
        if ("http://nitopac.nit.net.cn/reader/login.php".equals(finalUrl)) {
            outer.showConfirmDialog("登录超时\n请重新登录", new RecommendRetryListener(this));
        } else {
            String tipText = HtmlParser.getErrorText(response);
            outer.showConfirmDialog(tipText, new RecommendSuccessListener(this, tipText));
            outer.submitButton.stopLoading();
        }
    }
}
