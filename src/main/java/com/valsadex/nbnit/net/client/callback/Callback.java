package com.valsadex.nbnit.net.client.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of one request. parseNetworkResponse runs on the network thread; onError and onResponse
 * run on the main thread.
 */
public abstract class Callback<T> {

    /** Called with the built request just before it is sent. */
    public void onBefore(Request request) {
    }

    /** Upload progress, from 0 to 1. */
    public void onProgress(float progress) {
    }

    /**
     * Runs on the network thread, so it must not touch views. Its result is the body that
     * onResponse receives.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    /**
     * finalUrl is the URL of the last request after redirects, requestedUrl the one asked for, and
     * code the status of the first response (302 when the server redirected).
     */
    public abstract void onResponse(T body, String finalUrl, String requestedUrl, int code);
}
