/*
 * Base class for request builders. The constructor stores the url, tag, params and headers,
 * rejects a null url, and fills an OkHttp Request.Builder with the url, tag and headers.
 * Subclasses supply the body and the HTTP method. prepareRequest runs createBody, then wrapBody
 * with the callback, then buildRequest, and newCall wraps this builder in a RequestCall.
 */
package com.valsadex.nbnit.net.client.request;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.valsadex.nbnit.net.client.callback.Callback;
import com.valsadex.nbnit.net.client.util.Preconditions;

import java.util.Map;

public abstract class RequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected Request.Builder builder = new Request.Builder();

    protected RequestBuilder(String url,
                             Object tag,
                             Map<String, String> params,
                             Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        if (this.url == null) {
            // Throws IllegalArgumentException through Preconditions.fail, so setup never runs with
            // a null url.
            Preconditions.fail("url can not be null.");
        }
        // Runs inside the constructor, so subclass fields such as files in MultipartRequest are
        // not set yet. setup uses only the fields assigned above.
        setup();
    }

    private void setup() {
        builder.url(url).tag(tag);
        applyHeaders();
    }

    /**
     * By default the body is returned as is; MultipartRequest overrides this to add progress
     * reporting.
     */
    protected RequestBody wrapBody(RequestBody body, Callback callback) {
        return body;
    }

    public RequestCall newCall() {
        return new RequestCall(this);
    }

    public Request prepareRequest(Callback callback) {
        RequestBody body = wrapBody(createBody(), callback);
        return buildRequest(body);
    }

    protected void applyHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                headerBuilder.add(key, headers.get(key));
            }
            // The builder's headers are replaced only when the map has entries; a null or empty
            // map leaves them untouched.
            builder.headers(headerBuilder.build());
        }
    }

    protected abstract Request buildRequest(RequestBody body);
    protected abstract RequestBody createBody();
}
