/*
 * Its one method gives the root address that service requests are built on.
 */
package com.nd.sdp.android.opencourses.common;

/**
 * 一个运行环境：公开课服务的地址。
 */
public interface IPlatform {
    String getBaseUrl();
}
