/*
 * Holds the album server base URL in a single enum instance. The URL comes either from a config
 * bean property or from a fixed table keyed by environment type, and the caller decides which
 * wins.
 */
package com.nd.module_cloudalbum.sdk;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 配置信息管理类
 */
public enum CloudalbumConfig {

    INSTANCE;

    public static final String SERVER_DEV = "http://album-dev.example/v0.1";
    public static final String SERVER_TEST = "http://album-test.example/v0.1";
    public static final String SERVER_PRESSUER_TEST = "http://album-qa.example/v0.1";
    public static final String SERVER_PRE_FORMAL = "http://album-beta.example/v0.1";
    public static final String SERVER_FORMAL = "http://album.example/v0.1";
    public static final String SERVER_AWS = "http://album-aws.example/v0.1";

    /**
     * Config property whose non-empty value is used as the whole base URL.
     */
    private static final String CLOUDALBUM_ENVKEY = "CLOUDALBUM_ENVKEY";

    /**
     * Stays null until a setter runs, so getBaseUrl can return null.
     */
    private String mBaseUrl = null;

    public void setBaseUrl(ProtocolConstant.ENV_TYPE pType) {
        switch (pType) {
            case DEV://开发环境
                mBaseUrl = SERVER_DEV;
                break;
            case TEST://测试环境
                mBaseUrl = SERVER_TEST;
                break;
            case PRESSUER_TEST://压测环境
                mBaseUrl = SERVER_PRESSUER_TEST;
                break;
            case PRE_FORMAL://预发布环境
                mBaseUrl = SERVER_PRE_FORMAL;
                break;
            case FORMAL://正式环境
                mBaseUrl = SERVER_FORMAL;
                break;
            case AWS://国际化环境
                mBaseUrl = SERVER_AWS;
                break;
            default://缺省
                // Unlisted environments give an empty string rather than null.
                mBaseUrl = "";
        }
    }

    /**
     * 直接设置配置信息属性
     * @param configBean
     */
    public void setConfigBean(IConfigBean configBean){
        String baseUrl = configBean.getProperty(CLOUDALBUM_ENVKEY,null);
        // A missing or empty property keeps the current URL.
        if(!TextUtils.isEmpty(baseUrl)){
            mBaseUrl = baseUrl;
        }
    }

    public String getBaseUrl(){
        return mBaseUrl;
    }

}
