package com.nd.rj.common.incrementalupdates.serverinterface;

/**
 * Stand-in for the incremental-update SDK's PackageInfo: where a package (full or patch) is
 * downloaded from, its md5 and size.
 */
public class PackageInfo {
    private String packageUrl;
    private String packageMd5;
    private long packageSize;

    public String getPackageUrl() { return packageUrl; }
    public void setPackageUrl(String packageUrl) { this.packageUrl = packageUrl; }
    public String getPackageMd5() { return packageMd5; }
    public void setPackageMd5(String packageMd5) { this.packageMd5 = packageMd5; }
    public long getPackageSize() { return packageSize; }
    public void setPackageSize(long packageSize) { this.packageSize = packageSize; }
}
