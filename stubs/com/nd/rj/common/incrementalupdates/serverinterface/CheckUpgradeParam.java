package com.nd.rj.common.incrementalupdates.serverinterface;

/**
 * Stand-in for the incremental-update SDK's CheckUpgradeParam: what a version check sends (the
 * app's package, version code and installed package path, and that package's md5 once known).
 */
public class CheckUpgradeParam {
    private String packageName;
    private int versionCode;
    private String appPath;
    private String curMd5;

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getAppPath() { return appPath; }
    public void setAppPath(String appPath) { this.appPath = appPath; }
    public String getCurMd5() { return curMd5; }
    public void setCurMd5(String curMd5) { this.curMd5 = curMd5; }
}
