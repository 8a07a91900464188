/*
 * Holds the one base URL that the request methods in this package put in front of their endpoint
 * paths. setBaseUrl picks one of the fixed server constants from an environment type.
 * setConfigBean can then replace it with a host read from a configuration bean, and whichever of
 * the two runs last wins. Until either runs, getBaseUrl returns null.
 */
package com.nd.module_collections.sdk;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 收藏url配置
 *
 */
public enum CollectionsConfig {
    INSTANCE;

    /**
     * Property key looked up in the config bean; a non-empty value overrides the URL chosen from
     * the environment.
     */
    private static final String COLLECTIONS_ENVKEY = "COLLECTIONS_ENVKEY";
    public static final String SERVER_DEV = "http://favorites-dev.example/v0.1";//dev

    public static final String SERVER_TEST = "http://favorites-test.example/v0.1";//test

    public static final String SERVER_PRESSUER_TEST ="http://favorites-qa.example/v0.1";//压测

    public static final String SERVER_PRE_FORMAL = "http://favorites-beta.example/v0.1";//预发布环境
    public static final String SERVER_FORMAL = "http://favorites.example/v0.1";//正式
    public static final String SERVER_AWS = "http://favorites-aws.example/v0.1";//aws

    /**
     * The enum has a single constant, so all callers share this one field; access to it is not
     * synchronized.
     */
    private String mBaseUrl;

    /**
     * 环境
     *
     * @param pType 环境类型
     */
    public void setBaseUrl(ProtocolConstant.ENV_TYPE pType) {
        switch (pType) {
            case DEV:
                mBaseUrl = SERVER_DEV;
                break;
            case TEST:
                mBaseUrl = SERVER_TEST;
                break;
            case PRESSUER_TEST:
                mBaseUrl = SERVER_PRESSUER_TEST;
                break;
            case PRE_FORMAL:
                mBaseUrl = SERVER_PRE_FORMAL;
                break;
            case FORMAL:
                mBaseUrl = SERVER_FORMAL;
                break;
            case AWS:
                mBaseUrl = SERVER_AWS;
                break;
            default:
                // An environment with no constant of its own leaves an empty base URL, so a
                // request URL is just the endpoint path.
                mBaseUrl = "";
                break;
        }
    }

    /**
     * 获取baseUrl
     *
     * @return baseUrl
     */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setConfigBean(IConfigBean configBean){
        String host=configBean.getProperty(COLLECTIONS_ENVKEY,null);
        // An absent or empty property keeps the current URL; a later setBaseUrl call still
        // overwrites whatever this sets.
        if(!TextUtils.isEmpty(host)){
            mBaseUrl=host;
        }
    }
}
