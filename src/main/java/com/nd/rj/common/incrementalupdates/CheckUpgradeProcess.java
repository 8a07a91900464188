/*
 * Callbacks for one version check, tagged with the CheckUpgradeType it was created for. Only the
 * new-version case does anything by default; the newest-version, check-failed and network-error
 * hooks are empty unless a subclass overrides them.
 */
package com.nd.rj.common.incrementalupdates;

import android.content.Context;

import com.nd.rj.common.incrementalupdates.UpgradeManager.CheckUpgradeType;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInfo;

/**
 * 版本检查结果的处理，默认：有新版本时弹出升级对话框，其余情况不处理
 */
public class CheckUpgradeProcess {
    private final CheckUpgradeType mType;

    public CheckUpgradeProcess(CheckUpgradeType type) {
        mType = type;
    }

    public CheckUpgradeType getCheckUpgradeType() {
        return mType;
    }

    public void localVersionIsNewestProcess(Context ctx) {
    }

    /**
     * Passes all four arguments straight to UpgradeManager.popupUpgradeDialog.
     */
    public void newVersionAvailable(Context ctx, String appName, String appPath, UpgradeInfo info) {
        UpgradeManager.popupUpgradeDialog(ctx, appName, appPath, info);
    }

    public void checkFailedProcess(Context ctx) {
    }

    public void networkErrorProcess(Context ctx) {
    }
}
