/*
 * One callback serves both the loading and the saving of contact details, and it tells them apart
 * by the request URL.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.util.HtmlParser;

class ContactCallback extends ApiCallback {
    final ContactFragment fragment;

    ContactCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e) {
        fragment.progressDialog.dismiss();
        fragment.showToast("连接超时，请稍后重试");
    }

    @Override
    public void onResponse(String response, String currentUrl, String requestUrl, int responseCode) {
        // A reply that ended on the login page is checked first and shows the re-login prompt
        // whatever was requested.
        if ("http://nitopac.nit.net.cn/reader/login.php".equals(currentUrl)) {
            fragment.showConfirmDialog("登录超时\n请重新登录", new ContactLoginRetryListener(this));
        } else if (requestUrl.equals("http://nitopac.nit.net.cn/reader/change_email_result.php")) {
            // After a save, the server's message is shown in a dialog whose confirm closes the
            // activity.
            String msg = HtmlParser.getErrorMessage(response);
            fragment.showConfirmDialog(msg, fragment.dialogCallback);
        } else if (requestUrl.equals("http://nitopac.nit.net.cn/reader/change_email.php")) {
            // After a load, the parsed map is kept on the fragment and fills the inputs, and then
            // the progress dialog closes.
            fragment.contactInfo = HtmlParser.parseContactInfo(response);
            fragment.fillFields(fragment.contactInfo);
            fragment.progressDialog.dismiss();
        }
    }
}
