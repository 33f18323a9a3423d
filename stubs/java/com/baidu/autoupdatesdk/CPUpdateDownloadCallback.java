// Stand-in for the app-store update service's download progress callback.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
    void onStart();

    void onPercent(int percent, long speed, long progress);

    void onStop();

    void onDownloadComplete(String filePath);

    void onFail(Throwable error, String content);
}
