/*
 * Implementations return the base address as a plain string; no other setting is declared.
 */
package com.nd.sdp.android.module.fine.protocol;

/**
 * 一个运行环境：推优服务的地址。
 */
public interface IPlatform {
    String getBaseUrl();
}
