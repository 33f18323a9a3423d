/*
 * Every response is first checked for a redirect to the index page, which means the session
 * expired. Otherwise requestedUrl selects add, update or the default form load. An add, or an
 * update when mid is blank, sets GlobalState.recordId to "-1", and MainFragment uses that value to
 * fetch tonight's state again.
 */
package com.valsadex.nbnit.fragment;

import android.util.Log;

import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.util.FileSaver;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.StringUtils;
import com.valsadex.nbnit.widget.EmptyLayout;

import okhttp3.Call;

/**
 * Handles load, add and update responses for SubmitFragment. The request kind is told apart by the
 * requestedUrl argument, which carries the request URL.
 */
class SubmitRequestHandler extends ApiCallback {
    final SubmitFragment owner;

    SubmitRequestHandler(SubmitFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Call request, Exception e) {
        // The progress dialog is dismissed on every failure, because add and update show it before
        // sending.
        owner.progressDialog.dismiss();
        owner.showToast("连接超时，请稍后重试");
        // A failed form load leaves the loading overlay for the error state.
        if (owner.emptyLayout.getErrorState() == EmptyLayout.NETWORK_LOADING)
            owner.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void onResponse(String response, String url, String requestedUrl, int code) {
        // A final URL at the index page means the server redirected away, so every request kind is
        // treated as a timeout here.
        if ("http://weixin.zjdzp.com/school/index.php/wap/main/index".equals(url)) {
            owner.showConfirmDialog("登录超时\n请重新登录", new ReloginExitCallback(this));
            return;
        }

        switch (requestedUrl) {
            case "http://weixin.zjdzp.com/school/index.php/wap/wdm/checking_add":
                owner.progressDialog.dismiss();
                FileSaver.save(response.getBytes(), "wdm.txt");
                String result = HtmlParser.getBodyParagraph(response);
                // Marks tonight's record as added; SubmitFragment.submit then refuses to send
                // again until the value is refreshed.
                GlobalState.recordId = "-1";
                owner.showConfirmDialog(result, new SubmitSuccessCallback(this));
                break;
            case "http://weixin.zjdzp.com/school/index.php/wap/wdm/checking_update":
                owner.progressDialog.dismiss();
                // Result 310 is set before the dialog appears, so MainFragment.onActivityResult
                // sees it however the activity later closes.
                owner.getActivity().setResult(310);
                Log.e("warm", response);
                result = HtmlParser.getBodyParagraph(response);
                if (StringUtils.isBlank(owner.mid))
                    GlobalState.recordId = "-1";
                owner.showConfirmDialog(result, new UpdateExitCallback(this));
                break;
            // Any other requestedUrl, including the check-page load, is treated as the form page.
            default:
                owner.fillForm(response);
                break;
        }
    }
}
