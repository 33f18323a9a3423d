/*
 * Handles the reply to a password change for ChangePasswordFragment; both outcomes first stop the
 * submit button's loading state.
 */
package com.valsadex.nbnit.fragment;

import android.util.Log;

import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.HtmlParser;

class ChangeResultCallback extends FormCallback {
    final ChangePasswordFragment fragment;

    ChangeResultCallback(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e) {
        fragment.submitButton.stopLoading();
        fragment.showToast("连接超时，请稍后重试");
    }

    @Override
    public void onResponse(String response, String currentUrl, String requestUrl, int responseCode) {
        fragment.submitButton.stopLoading();
        // A 302 reply is an HTTP redirect, which is read here as an expired login.
        if (responseCode == 302) {
            fragment.showConfirmDialog("登录超时\n请重新登录", new NavigateCallback(this));
        } else {
            Log.e("result", response);
            String result = HtmlParser.extractAlertText(response);
            // Only this exact alert text counts as success and leads to the re-login prompt
            // through logoutListener; any other text is toasted.
            if ("修改成功！".equals(result)) {
                fragment.showConfirmDialog(result + "\n请重新登录", fragment.logoutListener);
            } else {
                fragment.showToast(result);
            }
        }
    }
}
