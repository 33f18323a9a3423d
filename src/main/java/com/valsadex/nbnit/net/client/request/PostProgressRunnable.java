/*
 * Carries one progress update to the bridge's callback as the fraction done/total. Example: 512 of
 * 2048 bytes gives 0.25f.
 */
package com.valsadex.nbnit.net.client.request;

class PostProgressRunnable implements Runnable {
    final ProgressBridge bridge;
    final long done;
    final long total;

    PostProgressRunnable(ProgressBridge bridge, long done, long total) {
        this.bridge = bridge;
        this.done = done;
        this.total = total;
    }

    @Override
    public void run() {
        this.bridge.callback.onProgress(this.done * 1.0f / this.total);
    }
}
