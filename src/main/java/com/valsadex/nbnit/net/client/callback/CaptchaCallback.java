package com.valsadex.nbnit.net.client.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

/** Decodes the body as an image (captchas, photos, book covers). */
public abstract class CaptchaCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response) throws Exception {
        // BitmapFactory returns null when the body is not a decodable image, so onResponse may get
        // null.
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
