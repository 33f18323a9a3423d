package com.valsadex.nbnit.net.client.request;

import b.al;
import b.an;
import b.z;

import com.valsadex.nbnit.net.client.callback.Callback;
import com.valsadex.nbnit.net.client.util.Preconditions;

import java.util.Map;

public abstract class RequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected al.a_2 builder = new al.a_2();

    protected RequestBuilder(String url,
                             Object tag,
                             Map<String, String> params,
                             Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        // Throws IllegalArgumentException before setup() hands the URL to the builder.
        if (this.url == null) {
            Preconditions.fail("url can not be null.");
        }
        // Tag and headers are applied once, here; later changes to the headers map have no effect
        // on this builder.
        setup();
    }

    private void setup() {
        builder.a(url).a(tag);
        applyHeaders();
    }

    protected an wrapBody(an body, Callback callback) {
        return body;
    }

    public RequestCall newCall() {
        return new RequestCall(this);
    }

    public al prepareRequest(Callback callback) {
        // createBody runs on every call, so each prepared request gets its own body; the callback
        // only reaches wrapBody.
        an body = wrapBody(createBody(), callback);
        return buildRequest(body);
    }

    protected void applyHeaders() {
        z.a_2 headerBuilder = new z.a_2();
        // A null or empty map leaves the builder's headers untouched.
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                headerBuilder.a(key, headers.get(key));
            }
            builder.a(headerBuilder.a());
        }
    }

    protected abstract al buildRequest(an body);
    protected abstract an createBody();
}
