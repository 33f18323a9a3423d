/*
 * Puts the fetched captcha image into the renewal dialog's image view; a failed fetch is ignored
 * and leaves the dialog without an image.
 */
package com.valsadex.nbnit.fragment;

import android.graphics.Bitmap;

import com.valsadex.nbnit.net.client.callback.CaptchaCallback;

class BorrowCoverCallback extends CaptchaCallback {
    final BorrowFragment fragment;

    BorrowCoverCallback(BorrowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e) {

    }

    @Override
    public void onResponse(Bitmap response, String currentUrl, String requestUrl, int code) {
        // captchaView stays null until onItemActionClick first assigns it.
        if (fragment.captchaView != null)
            fragment.captchaView.setImageBitmap(response);
    }
}
