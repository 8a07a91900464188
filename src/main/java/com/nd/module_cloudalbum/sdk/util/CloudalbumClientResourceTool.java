/*
 * Applies shared request settings to a ClientResource before it is sent.
 */
package com.nd.module_cloudalbum.sdk.util;

import com.nd.smartcan.core.restful.ClientResource;

/**
 * 云相册客户端请求工具类
 */
public class CloudalbumClientResourceTool {
	public static final int defaultTentId = 42012;
	


	/**
	 * Sets the TENID header from defaultTentId and TENKEY to "0", a retry delay of 1000, zero
	 * retry attempts and a connection timeout of 20000. It returns the same instance so calls can
	 * be chained.
	 */
	public static ClientResource addContactHeader(ClientResource cr) {

		cr.setCustomRequestHead("TENID", String.valueOf(defaultTentId));
		cr.setCustomRequestHead("TENKEY", String.valueOf(0));
		cr.setRetryDelay(1000);
		cr.setRetryAttempts(0);
		cr.setConnectionTimeout(20000);
		return cr;

	}

}
