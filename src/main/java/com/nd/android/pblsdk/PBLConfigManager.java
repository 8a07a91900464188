/*
 * Enum singleton holding the app-supplied IPBLConfig, which supplies the service base URL, user id
 * and org id; it falls back to a built-in URL, and to 0 for the ids, when no config is set.
 */
package com.nd.android.pblsdk;

import android.text.TextUtils;

import com.nd.android.pblsdk.common.ConstDefine.UrlResourceConst;
import com.nd.smartcan.core.restful.ClientResource;

public enum PBLConfigManager {
    INSTANCE;

    private IPBLConfig mConfigInterface;

    public void setPBLConfig(IPBLConfig pblConfig) {
        mConfigInterface = pblConfig;

        // Binds the resolved URL once, as a fixed string under the pblbaseURL key; a later change
        // to the config's URL has no effect until setPBLConfig runs again.
        ClientResource.bindGlobalArgument(UrlResourceConst.URL_RESOURCE_KEY, getPBLUrl());
    }

    public String getPBLUrl() {
        if (mConfigInterface != null && !TextUtils.isEmpty(mConfigInterface.getPBLUrl())) {
            return mConfigInterface.getPBLUrl();
        }
        // 默认的url
        return "http://pbl4service.social.web.service.example/v0.9/";
    }

    public long getCurrentUid() {
        if (mConfigInterface == null) {
            return 0;
        }

        return mConfigInterface.getCurrentUid();
    }

    public long getCurrentOrgId() {
        if (mConfigInterface == null) {
            return 0;
        }

        return mConfigInterface.getCurrentOrgId();
    }
}
