package com.nd.hy.android.error.log.model;

/**
 * The kind of network the device is on.
 */
public enum NetworkType {
    TypeWifi, TypeMobile, TypeNone
}
