package com.nd.rj.common.incrementalupdates.serverinterface;

/**
 * Stand-in for the incremental-update SDK's UpgradeImpl, which asks the vendor's upgrade service.
 * That service can't be reached from here and nothing in the app names its address, so every
 * check reports CHECK_VERSION_FAILED and no upgrade info (upgrades the app offers itself go
 * through UpgradeManager.popupUpgradeDialog with a ManualUpgradeParam).
 */
public class UpgradeImpl implements UpgradeInterface {
    @Override
    public CheckVersionResult checkVersion(CheckUpgradeParam param) {
        return CheckVersionResult.CHECK_VERSION_FAILED;
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
