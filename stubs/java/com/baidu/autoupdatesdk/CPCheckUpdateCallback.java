// Stand-in for the app-store update service's answer to an update check.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    /** Both are null when there is no update. */
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
