/*
 * Lists URL schemes; toString returns the scheme text, such as "cmp" for COMPONENT_MANAGER, rather
 * than the constant name.
 */
package com.nd.smartcan.appfactory.utils;

public enum UrlScheme {

    /** 拨打电话的url scheme */
    TEL("tel"),

    /** 发短信的url scheme */
    SMS("sms"),

    NDAPP("ndapp"),
    
    COMPONENT_MANAGER("cmp");

    private String mString;
    private UrlScheme(String str) {
        mString = str;
    }
    @Override
    public String toString() {
        return mString;
    }
}
