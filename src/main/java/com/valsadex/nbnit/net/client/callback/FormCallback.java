package com.valsadex.nbnit.net.client.callback;

import com.valsadex.nbnit.net.client.util.Streams;

import okhttp3.Response;

/** Reads the body as GB2312 text (teaching-affairs pages). */
public abstract class FormCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // The charset is fixed rather than taken from the header, because the teaching-affairs
        // pages are GB2312.
        return Streams.readString(response.body().byteStream(), "GB2312");
    }
}
