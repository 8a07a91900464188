/*
 * Resolves the activity service base URL through a process-wide singleton. init stores a
 * caller-supplied IActSdkCfg, and each getBaseUrl call asks it again. When no config is set or it
 * gives an empty URL, the call logs an error and falls back to RELEASE_BASE_URL; otherwise it
 * makes sure the URL ends in a slash.
 */
package com.nd.sdf.activity;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

public class ActSdkCfg {

    /**
     * Null until init is called; a later init replaces it.
     */
    private IActSdkCfg      iCfg;

    public static final String PARTY_HOME_BASE_URL ="http://activity01.partyhome.example/v0.2/";

    public static final String DEV_BASE_URL       = "http://activity01.dev.service.example/v0.2/";
    public static final String DEBUG_BASE_URL     = "http://activity01.debug.service.example/v0.2/";
    public static final String RELEASE_BASE_URL   = "http://activity01.service.example/v0.2/";
    public static final String PRE_FORMAL_BASE_URL = "http://activity01.beta.service.example/v0.2/";
    public static final String AWS_BASE_URL       = "http://activity01.aws.service.example/v0.2/";

    public static final String GUEST_DEV_BASE_URL       = "http://mypage.dev.service.example/v0.1/";
    public static final String GUEST_DEBUG_BASE_URL     = "http://mypage.debug.service.example/v0.1/";
    public static final String GUEST_RELEASE_BASE_URL   = "http://mypage.social.service.example/v0.1/";
    public static final String GUEST_PRE_FORMAL_BASE_URL    = "http://mypage.beta.service.example/v0.1/";
    public static final String GUEST_AWS_BASE_URL          = "http://mypage.aws.service.example/v0.1/";

    public static final String TAG               = ActSdkCfg.class.getSimpleName();

    private static class ActSdkCfgHolder {

        /**
         * Created when getInstance first loads the holder class; JVM class initialization
         * guarantees a single instance.
         */
        private static final ActSdkCfg instance = new ActSdkCfg();
    }

    public static ActSdkCfg getInstance() {

        return ActSdkCfgHolder.instance;
    }

    public void init(IActSdkCfg cfg) {

        iCfg = cfg;
    }

    public String getBaseUrl() {

        String url = "";
        if (iCfg == null) {
            Logger.e(TAG, "[活动]活动UI没有传递url,使用默认url.");
            url = RELEASE_BASE_URL;
        } else if (TextUtils.isEmpty(iCfg.getActBaseUrl())) {
            Logger.e(TAG, "[活动]活动UI没有传递url,使用默认url.");
            url = RELEASE_BASE_URL;
        } else {
            url = iCfg.getActBaseUrl();
            if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
                url = url + "/";
            }
        }
        return url;
    }
}
