/*
 * Stand-in for the video player's network plugin library (com.nd.sdp.ele.android.video.plugins.network):
 * the kinds of connection its plugins are told about.
 */
package com.nd.sdp.ele.android.video.plugins.network.core;

public enum NetworkType {
    WIFI,
    MOBILE,
    UNKNOWN,
    NO_CONNECT
}
