/*
 * Holds two shared string constants that other code uses as keys.
 */
package com.nd.sdp.android.mutual.frame.consts;

public class BundleKey {

    public static final String MUTUAL_LOCATION = "mutual_location";
    public static final String MUTUAL_ITEM_KEY = "e-mutual-item-key";
}
