package com.nd.rj.common.incrementalupdates.serverinterface;

/**
 * Stand-in for the incremental-update SDK's UpgradeInterface: asks the upgrade service whether a
 * newer version exists.
 */
public interface UpgradeInterface {

    enum CheckVersionResult {
        LOCAL_VERSION_IS_NEWEST, NEW_VERSION_AVAILABLE, FORCED_UPGRADE, CHECK_VERSION_FAILED, NETWORK_ERROR;

        public static boolean hasNewVersion(CheckVersionResult r) {
            return r == NEW_VERSION_AVAILABLE || r == FORCED_UPGRADE;
        }
    }

    CheckVersionResult checkVersion(CheckUpgradeParam param);

    /** The newest version found by the last check, or null. */
    UpgradeInfo getUpgradeInfo();
}
