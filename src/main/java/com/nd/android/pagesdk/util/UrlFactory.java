/*
 * Turns an app key and a deployment environment into a base web address by formatting the key into
 * the host of one of six fixed URL templates; getUrl is a static lookup with no shared state.
 */
package com.nd.android.pagesdk.util;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 网址工厂：获取不同环境的网址信息
 */
public class UrlFactory {

    /** The base dev url. */
    private final static String BASE_DEV_URL = "http://%s.dev.web.example/";
    /** The base debug url. */
    private final static String BASE_DEBUG_URL = "http://%s.debug.web.example/";
    /** The base aws url. */
    private final static String BASE_AWS_URL = "http://%s.aws.cloud.example/";
    /** The base product url. */
    private final static String BASE_PRODUCT_URL = "http://%s.social.web.service.example/";

    /**
     * Used for PRE_FORMAL; BASE_DYEJIA_URL below serves PARTY_HOME.
     */
    private final static String BASE_PRE_PRODUCT_URL = "http://%s.beta.web.service.example/";
    private final static String BASE_DYEJIA_URL = "http://%s.home.example/";

    /**
     * Gets the url.
     * 
     * @param appKey
     *            the app key
     * @param env
     *            the env
     * @return the url
     */
    public static String getUrl(String appKey, ProtocolConstant.ENV_TYPE env) {
        String ret = "";
        switch (env) {
        case DEV:
            ret = String.format(BASE_DEV_URL, appKey);
            break;

        case TEST:
            ret = String.format(BASE_DEBUG_URL, appKey);
            break;

        case AWS:
            ret = String.format(BASE_AWS_URL, appKey);
            break;

        case PARTY_HOME:
            ret = String.format(BASE_DYEJIA_URL, appKey);
            break;

        case PRE_FORMAL:
            ret = String.format(BASE_PRE_PRODUCT_URL, appKey);
            break;

        case FORMAL:
            ret = String.format(BASE_PRODUCT_URL, appKey);
            break;

        default:
            ret = String.format(BASE_PRODUCT_URL, appKey);
            break;
        }

        return ret;
    }

}
