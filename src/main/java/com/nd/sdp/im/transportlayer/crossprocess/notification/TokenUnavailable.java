/*
 * Token notification that overrides sending as well as the code: the bundle is built from
 * getCode(), so it carries 20004 and no payload.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

public class TokenUnavailable extends BaseTokenNotification {
	public TokenUnavailable() {
	}

	@Override
	public void sendNotification() {
		Intent in = genIntent();
		Bundle bundle = genBundle(getCode());
		in.putExtras(bundle);
		this.getContext().startService(in);
	}
	@Override
	protected int getCode(){
		return 20004;
	}
}
