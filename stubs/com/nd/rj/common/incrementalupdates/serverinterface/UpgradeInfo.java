package com.nd.rj.common.incrementalupdates.serverinterface;

/**
 * Stand-in for the incremental-update SDK's UpgradeInfo: the newest version (code, name, history
 * text, beta/forced flags) and its full and incremental (patch) packages.
 */
public class UpgradeInfo {
    private int newestVersionCode;
    private String newestVersionName;
    private String newestVersionHistory;
    private boolean betaFlag;
    private boolean forceFlag;
    private PackageInfo fullPackageInfo = new PackageInfo();
    private PackageInfo incrementalPackageInfo;

    public int getNewestVersionCode() { return newestVersionCode; }
    public void setNewestVersionCode(int code) { this.newestVersionCode = code; }
    public String getNewestVersionName() { return newestVersionName; }
    public void setNewestVersionName(String name) { this.newestVersionName = name; }
    public String getNewestVersionHistory() { return newestVersionHistory; }
    public void setNewestVersionHistory(String history) { this.newestVersionHistory = history; }
    public boolean isBetaFlag() { return betaFlag; }
    public void setBetaFlag(boolean betaFlag) { this.betaFlag = betaFlag; }
    public boolean isForceFlag() { return forceFlag; }
    public void setForceFlag(boolean forceFlag) { this.forceFlag = forceFlag; }
    public PackageInfo getFullPackageInfo() { return fullPackageInfo; }
    public void setFullPackageInfo(PackageInfo info) { this.fullPackageInfo = info; }
    public PackageInfo getIncrementalPackageInfo() { return incrementalPackageInfo; }
    public void setIncrementalPackageInfo(PackageInfo info) { this.incrementalPackageInfo = info; }
}
