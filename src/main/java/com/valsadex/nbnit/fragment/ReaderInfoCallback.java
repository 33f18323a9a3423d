/*
 * Callback for LibMeFragment's reader requests. It uses the URLs to tell a login redirect apart
 * from the email confirmation reply and from the reader-info page, and then updates the fragment's
 * dialog, profile and view to match.
 */
package com.valsadex.nbnit.fragment;

import okhttp3.Call;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.util.HtmlParser;

 class ReaderInfoCallback extends ApiCallback{

    final LibMeFragment outer;

    ReaderInfoCallback(LibMeFragment fragment){
        super();
        outer = fragment;
    }

    @Override
    public void onError(Call request, Exception e) {
        outer.progressDialog.dismiss();
        outer.showToast("连接超时，请稍后重试");
    }

    /**
     * Checks run in order: the login redirect wins even when the requested page is one handled
     * below, and URLs that match nothing do nothing.
     */
    @Override
    public void onResponse(String response, String finalUrl, String requestedUrl, int code) {
        // The redirect is matched on finalUrl, while the other pages are matched on requestedUrl.
        if ("http://nitopac.nit.net.cn/reader/login.php".equals(finalUrl)) {
            outer.showConfirmDialog("登录超时\n请重新登录", new RetryLoginListener(this));
        } else if (requestedUrl.equals("http://nitopac.nit.net.cn/reader/email_con.php")) {
            String tip = HtmlParser.getErrorMessage(response);
            outer.progressDialog.dismiss();
            // Commas in the message become line breaks, so a,b shows as two lines.
            outer.showConfirmDialog(tip.replace(",", "\n"), null);
        } else if (requestedUrl.equals("http://nitopac.nit.net.cn/reader/redr_info.php")) {
            outer.profile = HtmlParser.parseProfile(response);
            outer.processLoginData(outer.profile);
            outer.refreshProfile();
        }
    
    }
}
