/*
 * Handles the student page response for JwFragment. A 302 answer is treated as an expired session:
 * the header goes back to the not-logged-in state, the global login flag and NitApp.storage are
 * cleared, and a timeout dialog is shown. Any other answer is parsed into student info and handed
 * to LoadStudentTask, and then the avatar is requested.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.HtmlParser;

import okhttp3.Call;

class LoginRetryCallback extends FormCallback {
    final JwFragment fragment;

    LoginRetryCallback(JwFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e) {
    }

    @Override
    public void onResponse(String data, final String url, String requestedUrl, int statusCode) {
        if (302 == statusCode) {
            fragment.avatarView.setImageResource(R.drawable.widget_dface);
            fragment.nameView.setText(R.string.not_login);
            // Cleared before the dialog is shown, so screens that check GlobalState.loggedIn, such
            // as the notice list, stop sending requests at once.
            GlobalState.loggedIn = false;
            NitApp.storage.clear();

            fragment.showConfirmDialog("登录超时\n请重新登录", new JwLoginTimeoutListener(fragment));
        } else {
            fragment.studentInfo = HtmlParser.parseStudentInfo(data);

            // Loads the parsed student info, then requests the student page again with the avatar
            // callback.
            fragment.new LoadStudentTask(fragment.getActivity(), fragment.studentInfo, fragment.getUserId()).execute();
            RequestApi.getStudentPage(fragment.getActivity(), fragment.avatarCallback);
        }
    }
}
