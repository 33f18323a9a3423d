// Stand-in for the app-store update service's description of an update package already downloaded.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private final String appChangeLog;
    private final String installPath;

    public AppUpdateInfoForInstall(String appChangeLog, String installPath) {
        this.appChangeLog = appChangeLog;
        this.installPath = installPath;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public String getInstallPath() {
        return installPath;
    }
}
