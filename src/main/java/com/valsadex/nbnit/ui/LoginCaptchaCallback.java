package com.valsadex.nbnit.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.valsadex.nbnit.net.client.callback.CaptchaCallback;

import okhttp3.Call;

/**
 * Shows the captcha image of the teaching-affairs or library login and hides its loading view.
 */
class LoginCaptchaCallback extends CaptchaCallback {
    final LoginActivity activity;

    LoginCaptchaCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e) {
        // On failure the previous image stays and only the loading view is hidden.
        activity.captchaLoading.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Bitmap bitmap, String finalUrl, String requestedUrl, int code) {
        // A null bitmap, from an undecodable body, clears the image view.
        activity.captchaImage.setImageBitmap(bitmap);
        activity.captchaLoading.setVisibility(View.GONE);
    }
}
