package com.valsadex.nbnit.net.client.request;

import b.ag;
import b.al;

import com.valsadex.nbnit.net.client.HttpClient;
import com.valsadex.nbnit.net.client.callback.Callback;

import java.util.concurrent.TimeUnit;

public class RequestCall {
    private RequestBuilder builder;
    private al request;
    private ag client;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;

    private b.g response;

    public RequestCall(RequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * Runs the request synchronously and keeps the request and the response in fields for later
     * reads.
     */
    public b.g execute(Callback callback) {
        request = createRequest(callback);
        // The shared client is used as is only when no timeout has been set.
        if (connectTimeout <= 0 && readTimeout <= 0 && writeTimeout <= 0) {
            response = HttpClient.getInstance().getClient().a(request);
        } else {
            // unset timeouts fall back to 10 seconds
            this.connectTimeout = this.connectTimeout > 0 ? this.connectTimeout : 10 * 1000;
            this.readTimeout = this.readTimeout > 0 ? this.readTimeout : 10 * 1000;
            this.writeTimeout = this.writeTimeout > 0 ? this.writeTimeout : 10 * 1000;

            // Once any timeout is set, all three are applied; e.g. only readTimeout 5000 gives
            // connect 10000, read 5000, write 10000 ms.
            client = HttpClient.getInstance()
                    .getClient()
                    .x()
                    .b(connectTimeout, TimeUnit.MILLISECONDS)
                    .c(readTimeout, TimeUnit.MILLISECONDS)
                    .a(writeTimeout, TimeUnit.MILLISECONDS)
                    .a();

            response = client.a(request);
        }
        return response;
    }

    private al createRequest(Callback callback) {
        return builder.prepareRequest(callback);
    }

    public void enqueue(Callback callback) {
        execute(callback);
        if (callback != null) {
            // onBefore receives the request built by execute above.
            callback.onBefore(this.request);
        }

        HttpClient.getInstance().execute(this, callback);
    }

    public b.g getResponse() {
        return response;
    }
}
