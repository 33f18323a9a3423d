/*
 * Connects a ProgressRequestBody to a Callback. Each byte count reported while the body is written
 * is posted to HttpClient's handler as a PostProgressRunnable, so the callback runs on that
 * handler's thread rather than the writing thread. owner keeps the MultipartRequest that created
 * the bridge.
 */
package com.valsadex.nbnit.net.client.request;

import com.valsadex.nbnit.net.client.HttpClient;
import com.valsadex.nbnit.net.client.callback.Callback;

class ProgressBridge implements ProgressRequestBody.ProgressListener {

    final MultipartRequest owner;
    final Callback callback;

    ProgressBridge(MultipartRequest owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onProgress(long progress, long total) {
        // deliver progress on the client's handler thread
        HttpClient.getInstance().getHandler().post(new PostProgressRunnable(this, progress, total));
    }

}
