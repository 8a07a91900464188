/*
 * Holds a shared status code: 403, the HTTP Forbidden status.
 */
package com.nd.android.sdp.netdisk.sdk;

public class NetDiskConst {
	public static final int SESSION_AUTH_ERROR = 403;
}
