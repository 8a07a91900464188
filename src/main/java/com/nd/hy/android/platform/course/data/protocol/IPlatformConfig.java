/*
 * Deprecated pair of settings: the server base URL and the user access token.
 */
package com.nd.hy.android.platform.course.data.protocol;

@Deprecated
public interface IPlatformConfig {
    /**
     * 服务器地址
     */
    String getBaseUrl();

    /**
     * 用户登录标识
     */
    String getAccessToken();
}
