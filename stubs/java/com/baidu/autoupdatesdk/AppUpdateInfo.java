// Stand-in for the app-store update service's description of an available update.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final String appChangeLog;

    public AppUpdateInfo(String appChangeLog) {
        this.appChangeLog = appChangeLog;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }
}
