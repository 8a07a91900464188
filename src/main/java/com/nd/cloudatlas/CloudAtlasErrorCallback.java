package com.nd.cloudatlas;

/**
 * 接收 SDK 内部错误的回调
 */
public interface CloudAtlasErrorCallback {

    void reportInnerError(String message);
}
