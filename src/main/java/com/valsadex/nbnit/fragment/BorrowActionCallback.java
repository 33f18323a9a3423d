/*
 * Handles the reply to a book renewal request; both outcomes first dismiss the progress dialog
 * that was opened when the captcha was confirmed.
 */
package com.valsadex.nbnit.fragment;

import java.util.ArrayList;

import com.valsadex.nbnit.model2.ProfileInfo;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.StringUtils;

class BorrowActionCallback extends ApiCallback {
    final BorrowFragment fragment;

    BorrowActionCallback(BorrowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e) {
        fragment.progressDialog.dismiss();
        fragment.showToast("连接超时，请稍后重试");
    }

    @Override
    public void onResponse(String response, String currentUrl, String requestUrl, int responseCode) {
        fragment.progressDialog.dismiss();
        // Success is a four-word-character text in green font, e.g. <font color=green>ABCD</font>
        // gives ABCD; when nothing matches, the raw reply is toasted instead.
        String result = HtmlParser.matchFirstGroup("<font color=green>(\\w{4})</font>", response);
        if (StringUtils.isBlank(result)) {
            fragment.showToast(response);
        } else {
            fragment.showToast(result);
            // Uses the row that onItemActionClick stored; marking it enabled makes later taps
            // report it as renewed, and re-caching keeps that state after a reload.
            ProfileInfo bookInfo = fragment.adapter.getItem(fragment.selectedPosition);
            bookInfo.setEnabled(true);
            fragment.adapter.notifyDataSetChanged();
            fragment.saveCache((ArrayList) fragment.adapter.getData(), fragment.getCacheKey());
        }
    }
}
