/*
 * Carries an online-info result: sendNotification adds it as "ONLINE_INFO" to a bundle built for
 * code 20034 and starts a service with the intent.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IMOnlineInfo;

public class QueryUserOnlineInfoResponse extends BaseNotification {
	private IMOnlineInfo mOnlineInfo = null;

	public QueryUserOnlineInfoResponse(IMOnlineInfo info) {
		mOnlineInfo=info;
	}

	@Override
	public void sendNotification() {
		Intent in = genIntent();
		Bundle bundle = genBundle(20034);
		bundle.putParcelable("ONLINE_INFO", mOnlineInfo);
		in.putExtras(bundle);
		this.getContext().startService(in);
	}

}
