/*
 * Holds the string keys that identify each supported third-party login platform; the class only
 * carries these constants and cannot be instantiated.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

public final class ThirdPlatformType {
    /**
     * 微信平台类型
     */
    public final static String PLATFORM_TYPE_WEIXIN = "weixin";

    /**
     * QQ平台类型
     */
    public final static String PLATFORM_TYPE_QQ = "qq";

    /**
     * sina平台类型
     */
    public final static String PLATFORM_TYPE_SINA_WEIBO = "sinawb";

    /**
     * Facebook平台类型
     */
    public final static String PLATFORM_TYPE_FACEBOOK = "facebook";

    private ThirdPlatformType(){
    }
}
