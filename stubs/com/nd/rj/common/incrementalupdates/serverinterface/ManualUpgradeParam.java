package com.nd.rj.common.incrementalupdates.serverinterface;

/**
 * Stand-in for the incremental-update SDK's ManualUpgradeParam: an upgrade the app offers itself
 * (the app's name, its installed package path, the version to go to, whether it is installed).
 */
public class ManualUpgradeParam {
    public String appName;
    public String appPath;
    public UpgradeInfo upgradeInfo;
    public boolean appInstalled;
}
