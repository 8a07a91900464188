/*
 * Token notification whose only change is returning 20003 from getCode.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

public class TokenInvalidTimeStamp extends BaseTokenNotification {
	@Override
	protected int getCode(){
		return 20003;
	}
}
