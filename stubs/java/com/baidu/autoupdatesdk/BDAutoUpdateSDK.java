// Stand-in for the app-store update service. There is no store behind it: a check answers
// "no update" unless a test has called answerNextCheck, a download fails, and an install does nothing.
package com.baidu.autoupdatesdk;

import android.content.Context;

import java.io.IOException;

public class BDAutoUpdateSDK {
    private static AppUpdateInfo nextInfo;
    private static AppUpdateInfoForInstall nextInfoForInstall;

    /** Makes the next check (only that one) answer with these infos. Called by tests only. */
    public static void answerNextCheck(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
        nextInfo = info;
        nextInfoForInstall = infoForInstall;
    }

    public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
        AppUpdateInfo info = nextInfo;
        AppUpdateInfoForInstall infoForInstall = nextInfoForInstall;
        nextInfo = null;
        nextInfoForInstall = null;
        callback.onCheckUpdateCallback(info, infoForInstall);
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        callback.onStart();
        IOException error = new IOException("no app store to download from");
        callback.onFail(error, error.getMessage());
    }

    public static void cpUpdateInstall(Context context, String path) {
    }
}
