/*
 * Starts a service with an intent whose bundle holds only what genBundle adds for code 20001; no
 * payload is attached.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

public class RestartIM extends BaseNotification {
	public RestartIM() {
	}

	@Override
	public void sendNotification() {
		Intent in = genIntent();
		Bundle bundle = genBundle(20001);
		in.putExtras(bundle);
		this.getContext().startService(in);
	}

}
