/*
 * Like the recall-failure notification, but uses code 20032 and sends both the message under "MSG"
 * and an error text under "ERR_MSG".
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;

public class RecallMessageResponse extends BaseMessageNotification {
	private String mErrorMessage;
	public RecallMessageResponse(BaseSdpMessage msg,String errorMessage) {
		super(msg);
		mErrorMessage=errorMessage;
	}

	@Override
	public void sendNotification() {
		Intent in = genIntent();
		Bundle bundle = genBundle(20032);
		bundle.putParcelable("MSG", mMessage);
		// A null error text is still put under the key, so the receiver reads null for "ERR_MSG".
		bundle.putString("ERR_MSG", mErrorMessage);
		in.putExtras(bundle);
		this.getContext().startService(in);
	}

}
