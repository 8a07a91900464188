/*
 * Holds an arrived message and, in sendNotification, puts it under "MSG" in a bundle built for
 * code 20028, then starts a service with that intent.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.SDPArriveMessage;

public class OneMessageArrived extends BaseNotification {
	private SDPArriveMessage mMessage = null;

	public OneMessageArrived(SDPArriveMessage msg) {
		mMessage=msg;
	}

	@Override
	public void sendNotification() {
		Intent in = genIntent();
		Bundle bundle = genBundle(20028);
		bundle.putParcelable("MSG", mMessage);
		in.putExtras(bundle);
		this.getContext().startService(in);
	}

}
