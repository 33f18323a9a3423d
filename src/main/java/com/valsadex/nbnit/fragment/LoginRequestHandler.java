/*
 * Turns the change-password response into a dialog or toast on ChangePasswordFragment. In both
 * handled modes, a final URL equal to that mode's login page is treated as an expired session and
 * offers re-login. Otherwise the extracted message is shown, and confirming that dialog runs the
 * fragment's logoutListener.
 */
package com.valsadex.nbnit.fragment;

import android.util.Log;

import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.util.HtmlParser;

import okhttp3.Call;

/**
 * Handles ChangePasswordFragment responses, branching on mode: 1 is the library form and 2 is the
 * roll-call form.
 */
class LoginRequestHandler extends ApiCallback {
    final ChangePasswordFragment owner;

    LoginRequestHandler(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Call call, Exception e) {
        // On failure only the button's loading state is reset; no message is shown.
        owner.submitButton.stopLoading();
    }

    @Override
    public void onResponse(String response, String url, String requestedUrl, int code) {
        // The button's progress is stopped first, on both success and error.
        owner.submitButton.stopLoading();
        // Any mode other than 1 or 2 matches no case, so the response is ignored apart from
        // stopping the button.
        switch (owner.mode) {
            case 1:
                if ("http://nitopac.nit.net.cn/reader/login.php".equals(url)) {
                    owner.showConfirmDialog("登录超时\n请重新登录", new ExpiredLoginCallback(this));
                    return;
                }

                String result = HtmlParser.getErrorMessage(response);
                // Commas in the extracted message become line breaks in the dialog.
                owner.showConfirmDialog(result.replace(",", "\n"), owner.logoutListener);
                break;
            case 2:
                if ("http://weixin.zjdzp.com/school/index.php/wap/privilege/login".equals(url)) {
                    owner.showConfirmDialog("登录超时\n请重新登录", new ExpiredRedirectCallback(this));
                    return;
                }

                result = HtmlParser.getBodyParagraph(response);

                Log.e("alert", result);
                // Only the exact text "修改成功" (changed successfully) leads to the re-login dialog;
                // any other message is only a toast.
                if ("修改成功".equals(result)) {
                    owner.showConfirmDialog(result + "\n请重新登录", owner.logoutListener);
                } else {
                    owner.showToast(result);
                }
                break;
        }
    }
}
