/*
 * Token notification whose only change is returning 20005 from getCode.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

public class TokenExpired extends BaseTokenNotification {
	@Override
	protected int getCode(){
		return 20005;
	}
}
