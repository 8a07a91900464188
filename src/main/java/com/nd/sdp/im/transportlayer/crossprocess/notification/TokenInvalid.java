/*
 * Token notification whose only change is returning 20002 from getCode.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

public class TokenInvalid extends BaseTokenNotification {
	@Override
	protected int getCode(){
		return 20002;
	}
}
