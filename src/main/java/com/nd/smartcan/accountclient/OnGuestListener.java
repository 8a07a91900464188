/*
 * No-argument callback; the listener gets no details of the denied request.
 */
package com.nd.smartcan.accountclient;

/**
 * 游客模式监听：游客访问了需要登录的接口时回调
 */
public interface OnGuestListener {
    void onGuestAccessDenied();
}
