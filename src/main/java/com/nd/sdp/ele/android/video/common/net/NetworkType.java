/*
 * Kinds of connection stored by NetworkStateListener; only NO_CONNECT counts as no network there.
 */
package com.nd.sdp.ele.android.video.common.net;

public enum NetworkType {
	WIFI, 
	MOBILE,
	UNKNOWN,
	NO_CONNECT;
}
