/*
 * Holds one shared string constant, MUTUAL_LOCATION, for other code to reference.
 */
package com.nd.sdp.android.mutual.frame.base;

public class EventKey {

    public static final String MUTUAL_LOCATION = "mutualLocation";
}
