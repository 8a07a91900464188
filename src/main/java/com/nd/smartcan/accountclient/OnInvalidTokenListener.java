/*
 * No-argument callback; the listener learns nothing about which request failed.
 */
package com.nd.smartcan.accountclient;

/**
 * Token失效监听：服务端返回token无效、登录信息已被清除后回调
 */
public interface OnInvalidTokenListener {
    void onInvalidToken();
}
