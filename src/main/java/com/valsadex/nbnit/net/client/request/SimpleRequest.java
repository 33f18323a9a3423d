package com.valsadex.nbnit.net.client.request;

import b.al;
import b.an;

import java.util.Map;

/**
 * Request without a body: createBody returns null and buildRequest ignores its argument.
 */
public class SimpleRequest extends RequestBuilder {

    public SimpleRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
    }

    @Override
    protected an createBody() {
        return null;
    }

    @Override
    protected al buildRequest(an body) {
        return builder.a().b();
    }
}
