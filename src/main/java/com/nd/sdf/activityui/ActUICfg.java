/*
 * Holds the host app's UI configuration as a lazily created singleton and gives it to the activity
 * SDK as its IActSdkCfg. init has to run first. It stores the host config, registers this object
 * with ActSdkCfg, and passes the comment and interaction config to CmtIrtConfigManager.
 */
package com.nd.sdf.activityui;

import android.text.TextUtils;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdf.activity.IActSdkCfg;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;

public class ActUICfg implements IActSdkCfg {
    private IActUICfg iCfg;
    public static final String TAG = ActUICfg.class.getSimpleName();

    @Override
    public String getActBaseUrl() {
        String url = null;
        // If init has not run yet, or the host supplies an empty URL, an error is logged and null
        // is returned.
        if (iCfg == null || TextUtils.isEmpty(iCfg.getActBaseUrl())) {
            Logger.e(TAG, "[活动]主工程没有配置url");
        } else {
            url = iCfg.getActBaseUrl();
        }
        return url;
    }

    /** Singleton */
    private static class InstanceHolder {
        private final static ActUICfg instance = new ActUICfg();
    }

    public static ActUICfg getInstance() {
        return InstanceHolder.instance;
    }

    public void init(IActUICfg iCfg, ICmtIrtConfigInterface cmtIrtConfigInterface) {
        this.iCfg = iCfg;
        ActSdkCfg.getInstance().init(this);
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(cmtIrtConfigInterface);
    }

    /**
     * Returns 0 when there is no current user or when the current user has no user record.
     */
    public static long getUid() {
        return (UCManager.getInstance().getCurrentUser() != null && UCManager.getInstance().getCurrentUser().getUser() != null)
                ? UCManager.getInstance().getCurrentUser().getUser().getUid() : 0;
    }
}
