package com.nd.social.commonsdk.common;

/**
 * 资源的URL集合。
 */
public class RequireUrl {
    /**
     * baseUrl 所在的key值内容用来做base的位置
     */
    public static final String BASE_URL = ConstDefine.UrlResourceConst.SHORT_URL_RESOURCE_CONTENT;

    /**
     * 短链接口位置
     */
    public static final String SHORT_URL = ConstDefine.UrlResourceConst.SHORT_URL_RESOURCE_CONTENT;
}
