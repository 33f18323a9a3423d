/*
 * Builds GET requests: createBody returns null and buildRequest ignores the body. The params are
 * not added here, so the url must already contain any query.
 */
package com.valsadex.nbnit.net.client.request;

import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Map;

public class SimpleRequest extends RequestBuilder {

    public SimpleRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
    }

    @Override
    protected RequestBody createBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        return builder.get().build();
    }
}
