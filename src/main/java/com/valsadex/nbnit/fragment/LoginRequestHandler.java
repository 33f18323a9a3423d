package com.valsadex.nbnit.fragment;

import android.util.Log;

import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.util.HtmlParser;

import okhttp3.Call;

/**
 * Handles LoginFragment responses, branching on loginType: 1 is the library login and 2 is the
 * password change.
 */
class LoginRequestHandler extends ApiCallback {
    final LoginFragment owner;

    LoginRequestHandler(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Call request, Exception e) {
        owner.progressDialog.dismiss();
    }

    @Override
    public void onResponse(String response, String url, String cookie, int code) {
        // The progress dialog is closed first, on both success and error.
        owner.progressDialog.dismiss();
        switch (owner.loginType) {
            case 1:
                if ("http://nitopac.nit.net.cn/reader/login.php".equals(url)) {
                    owner.showDialog("登录超时\n请重新登录", new ExpiredLoginCallback(this));
                    return;
                }

                String result = HtmlParser.getErrorMessage(response);
                // Commas in the server message become line breaks so each part shows on its own
                // line.
                owner.showDialog(result.replace(",", "\n"), owner.exitListener);
                break;
            case 2:
                if ("http://weixin.zjdzp.com/school/index.php/wap/privilege/login".equals(url)) {
                    owner.showDialog("登录超时\n请重新登录", new ExpiredRedirectCallback(this));
                    return;
                }

                result = HtmlParser.getBodyParagraph(response);

                Log.e("alert", result);
                // Only this exact text counts as success, and then the user must log in again; any
                // other text is shown as a toast.
                if ("修改成功".equals(result)) {
                    owner.showDialog(result + "\n请重新登录", owner.exitListener);
                } else {
                    owner.showToast((CharSequence) result);
                }
                break;
        }
    }
}
