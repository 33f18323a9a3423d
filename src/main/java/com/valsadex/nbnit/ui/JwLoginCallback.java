package com.valsadex.nbnit.ui;

import android.content.Intent;

import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.HtmlParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.Call;

/**
 * Handles the teaching-affairs login. The server redirects (302) to xs_main.aspx on success; any
 * other answer is the login page again with an alert that tells why.
 */
class JwLoginCallback extends FormCallback {
    final LoginActivity activity;

    JwLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e) {
        activity.loginButton.stopLoading();
        activity.showToast("连接超时，请稍后重试");
    }

    @Override
    public void onResponse(String html, String finalUrl, String requestedUrl, int code) {
        activity.loginButton.stopLoading();
        // Both conditions must hold: a 302 that goes to any other page is not a login.
        if (302 == code && finalUrl.startsWith("http://jwxt.nit.net.cn/xs_main.aspx")) {
            // The landing page carries the menu links to every service and the student name.
            Map<String, String> urls = HtmlParser.getMenuLinks(html);
            try {
                // An encoding failure only loses the stored URLs, and the login below is still
                // marked done.
                activity.storeUrls(urls, activity.studentId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The flags are set before the broadcast, so receivers already see the logged-in
            // state.
            GlobalState.loggedIn = true;
            GlobalState.studentId = activity.studentId;
            activity.saveCredentials();
            // The student name comes from the same menu-link map, under the key "name".
            activity.broadcastManager.sendBroadcast(new Intent("action_jw_login").putExtra("name", urls.get("name")));
            activity.finish();
        } else {
            activity.showToast(HtmlParser.getAlertMessage(html));
            // A captcha is good for one try only.
            activity.captchaField.setText("");
            activity.loadCaptcha();
        }
    }
}
