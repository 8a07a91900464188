/*
 * Holds two string constants for use as Bundle keys.
 */
package com.nd.sdp.android.module.fine.base;

public class BundleKey {

    public static final String URL = "url";
    public static final String URL_ADDRESS = "url-address";
}
