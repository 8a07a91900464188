/*
 * Picks the service base URL and app key for a given environment.
 */
package com.nd.hy.android.search.tag.config;

import android.text.TextUtils;

import com.nd.hy.android.search.tag.common.UrlConstants;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 *  属性帮助类, 提供获取baseUrl, appKey的方法
 */
public class EleSearchTagPropertyHelper {

    public static final String BASE_URL = "host";


    /**
     * Precedence is the custom URL, then the configured URL, then the constant for the
     * environment. For example, a custom "" with a configured "x" gives "x". Both empty with TEST
     * gives AUXO_SEARCH_TAG_TEST. envType must not be null when both strings are empty, because
     * switching on a null enum throws NullPointerException.
     */
    public static String getBaseUrl(ProtocolConstant.ENV_TYPE envType, String sDPCustomBaseUrl, String sDPBaseUrl){
        String baseUrl;
        if (!TextUtils.isEmpty(sDPCustomBaseUrl)) {
            baseUrl = sDPCustomBaseUrl;
        } else {
            if (!TextUtils.isEmpty(sDPBaseUrl)) {
                baseUrl = sDPBaseUrl;
            } else {
                switch (envType) {
                    case DEV:
                        baseUrl = UrlConstants.AUXO_SEARCH_TAG_DEV;
                        break;
                    case TEST:
                        baseUrl = UrlConstants.AUXO_SEARCH_TAG_TEST;
                        break;
                    case PRE_FORMAL:
                        baseUrl = UrlConstants.AUXO_SEARCH_TAG_BETA;
                        break;
                    case FORMAL:
                        baseUrl = UrlConstants.AUXO_SEARCH_TAG_RELEASE;
                        break;
                    // Any environment type not listed above falls back to the release gateway.
                    default:
                        baseUrl = UrlConstants.AUXO_SEARCH_TAG_RELEASE;
                }
            }
        }
        return baseUrl;
    }

    /**
     * The app key is returned unchanged whatever the environment.
     */
    public static String getAppKey(ProtocolConstant.ENV_TYPE envType, String appKey) {
        return appKey;
    }
}
