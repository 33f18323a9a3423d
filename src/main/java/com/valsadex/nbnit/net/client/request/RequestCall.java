/*
 * Turns a RequestBuilder into an OkHttp Call and hands it to HttpClient for execution. buildCall
 * creates the request with the callback and uses the shared client, or a copy of it with custom
 * timeouts when any timeout field is positive. execute calls buildCall, then onBefore, then
 * HttpClient.execute, passing itself so the stored call is reachable through getCall.
 */
package com.valsadex.nbnit.net.client.request;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.valsadex.nbnit.net.client.HttpClient;
import com.valsadex.nbnit.net.client.callback.Callback;

import java.util.concurrent.TimeUnit;

public class RequestCall {
    private RequestBuilder builder;
    private Request request;
    private OkHttpClient client;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;

    private Call call;

    public RequestCall(RequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * Builds the request and its call (not yet sent) and keeps both in fields for later reads.
     */
    public Call buildCall(Callback callback) {
        request = createRequest(callback);
        // When no timeout is positive, the shared client is used as is and no new client is built.
        if (connectTimeout <= 0 && readTimeout <= 0 && writeTimeout <= 0) {
            call = HttpClient.getInstance().getClient().newCall(request);
        } else {
            // unset timeouts fall back to 10 seconds
            this.connectTimeout = this.connectTimeout > 0 ? this.connectTimeout : 10 * 1000;
            this.readTimeout = this.readTimeout > 0 ? this.readTimeout : 10 * 1000;
            this.writeTimeout = this.writeTimeout > 0 ? this.writeTimeout : 10 * 1000;

            // Example: connectTimeout 3000 with the other two at 0 gives 3000, 10000 and 10000 ms
            // on a client derived from the shared one.
            client = HttpClient.getInstance()
                    .getClient()
                    .newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .build();

            call = client.newCall(request);
        }
        return call;
    }

    private Request createRequest(Callback callback) {
        return builder.prepareRequest(callback);
    }

    public void execute(Callback callback) {
        // buildCall sets both request and call before anything else reads them.
        buildCall(callback);
        if (callback != null) {
            // onBefore receives the request built by buildCall above.
            callback.onBefore(this.request);
        }

        HttpClient.getInstance().execute(this, callback);
    }

    /**
     * Null until buildCall has run.
     */
    public Call getCall() {
        return call;
    }
}
