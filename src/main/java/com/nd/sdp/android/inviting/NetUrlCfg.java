/*
 * Holds one process-wide resolver for the base and web URLs. It delegates to the IUrlCfg given to
 * init, which InvitingComponent passes in onInit. The first non-empty value is cached in a static
 * field and returned from then on.
 */
package com.nd.sdp.android.inviting;

import android.text.TextUtils;
import android.util.Log;

public class NetUrlCfg implements IUrlCfg {
    /**
     * Both caches are static. Once set, they survive changes of the config or the environment
     * until the process ends.
     */
    private static String url = null;
    private static String weburl = null;
    private static NetUrlCfg ourInstance = new NetUrlCfg();
    private IUrlCfg iCfg;
    private final String TAG = getClass().getSimpleName();

    private NetUrlCfg() {
    }

    public static NetUrlCfg getInstance() {
        return ourInstance;
    }

    public void init(IUrlCfg cfg) {
        this.iCfg = cfg;
    }

    @Override
    public String getBaseUrl() {
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // An unset config or an empty value logs an error and returns null without caching, so a
        // later call retries the config.
        if (this.iCfg == null || TextUtils.isEmpty(this.iCfg.getBaseUrl())) {
            Log.e(this.TAG, "BaseUrl未初始化");
            return null;
        }
        url = this.iCfg.getBaseUrl();
        return url;
    }

    @Override
    public String getWebUrl() {
        if (!TextUtils.isEmpty(weburl)) {
            return weburl;
        }
        // Same rule as the base URL: null is returned while the config gives nothing, and a
        // non-empty value is cached on the first success.
        if (this.iCfg == null || TextUtils.isEmpty(this.iCfg.getWebUrl())) {
            Log.e(this.TAG, "WebUrl未初始化");
            return null;
        }
        weburl = this.iCfg.getWebUrl();
        return weburl;
    }
}
