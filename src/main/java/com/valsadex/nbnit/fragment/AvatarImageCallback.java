/*
 * Shows the fetched avatar bitmap in the JwFragment's avatar view. A 302 answer shows the default
 * face drawable instead. Request errors are ignored, so the view keeps whatever it showed before.
 */
package com.valsadex.nbnit.fragment;

import android.graphics.Bitmap;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.net.client.callback.CaptchaCallback;

import okhttp3.Call;

class AvatarImageCallback extends CaptchaCallback {
    final JwFragment fragment;

    AvatarImageCallback(JwFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(Bitmap data, String url, String encoding, int statusCode) {
        if (302 == statusCode) {
            fragment.avatarView.setImageResource(R.drawable.widget_dface);
        } else {
            fragment.avatarView.setImageBitmap(data);
        }
    }
}
