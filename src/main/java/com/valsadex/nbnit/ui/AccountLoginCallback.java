package com.valsadex.nbnit.ui;

import android.content.Intent;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model2.ResponseData;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.util.HtmlParser;

import java.util.Map;

import okhttp3.Call;

/**
 * Handles the library login (type 1), which lands on the reader page, and the roll-call login
 * (type 2), which lands on the roll-call home page. Staying anywhere else means the login failed.
 */
class AccountLoginCallback extends ApiCallback {
    final LoginActivity activity;

    AccountLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e) {
        activity.loginButton.stopLoading();
        activity.showToast("连接超时，请稍后重试");
    }

    @Override
    public void onResponse(String html, String finalUrl, String requestedUrl, int code) {
        // The button stops loading on every answer, success or failure, before the outcome is
        // checked.
        activity.loginButton.stopLoading();
        if (activity.loginType == 1) {
            // Success is judged only by where the redirects ended, not by the status code. The
            // URL, scheme included, must match exactly.
            if ("http://nitopac.nit.net.cn/reader/redr_info.php".equals(finalUrl)) {
                ResponseData data = HtmlParser.parseProfile(html);
                GlobalState.libLoggedIn = true;
                GlobalState.readerId = activity.studentId;
                activity.saveCredentials();
                // The profile travels under the action name; the library "me" tab shows it.
                activity.broadcastManager.sendBroadcast(new Intent("action_lib_login").putExtra("action_lib_login", data));
                activity.finish();
                activity.overridePendingTransition(0, R.anim.slide_bottom_out);
            } else {
                activity.showToast(HtmlParser.getRedErrorMessage(html));
                activity.captchaField.setText("");
                // A used captcha is not accepted again, so the field is cleared and a fresh image
                // is fetched.
                activity.loadCaptcha();
            }
        } else {
            // The roll-call login has no captcha, so a failure only shows the page's paragraph
            // text.
            if ("http://weixin.zjdzp.com/school/index.php/wap/main/index".equals(finalUrl)) {
                Map<String, String> greeting = HtmlParser.parseGreeting(html);
                GlobalState.rollCallLoggedIn = true;
                GlobalState.userId = activity.studentId;
                // The roll-call home shows the greeting name; tonight's record id is "" when none.
                GlobalState.rollCallName = greeting.get("username");
                // The value may be "" when there is no record tonight.
                GlobalState.recordId = greeting.get("tonightState");
                activity.saveCredentials();
                activity.finish();
            } else {
                activity.showToast(HtmlParser.getBodyParagraph(html));
            }
        }
    }
}
