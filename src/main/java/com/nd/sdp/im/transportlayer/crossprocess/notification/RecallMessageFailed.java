/*
 * Sends the inherited mMessage, set through the superclass constructor, under "MSG" in a bundle
 * for code 20033, delivered by starting a service.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;

public class RecallMessageFailed extends BaseMessageNotification {
	public RecallMessageFailed(BaseSdpMessage msg) {
		super(msg);
	}

	@Override
	public void sendNotification() {
		Intent in = genIntent();
		Bundle bundle = genBundle(20033);
		bundle.putParcelable("MSG", mMessage);
		in.putExtras(bundle);
		this.getContext().startService(in);
	}

}
