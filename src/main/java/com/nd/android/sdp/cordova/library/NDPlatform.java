package com.nd.android.sdp.cordova.library;

import android.webkit.JavascriptInterface;

/**
 * The "ndplatform" object of a cordova page: hands the page the params its opener gave.
 */
public class NDPlatform {
    private final String mParams;

    public NDPlatform(String params) {
        mParams = params;
    }

    @JavascriptInterface
    public String getParams() {
        return mParams;
    }
}
