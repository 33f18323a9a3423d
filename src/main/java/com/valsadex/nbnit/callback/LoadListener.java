package com.valsadex.nbnit.callback;

/**
 * Progress of a background job, such as an update check.
 */
public interface LoadListener {
    void onStart();

    void onComplete();

    /**
     * Called instead of onComplete when the job fails.
     */
    void onFail();
}
