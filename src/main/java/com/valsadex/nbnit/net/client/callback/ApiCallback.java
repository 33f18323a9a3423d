package com.valsadex.nbnit.net.client.callback;

import com.valsadex.nbnit.net.client.util.Streams;

import okhttp3.Response;

/** Reads the body as UTF-8 text (library and roll-call pages). */
public abstract class ApiCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // The charset is fixed rather than taken from the Content-Type header, so these pages are
        // always decoded as UTF-8.
        return Streams.readString(response.body().byteStream(), "UTF-8");
    }
}
