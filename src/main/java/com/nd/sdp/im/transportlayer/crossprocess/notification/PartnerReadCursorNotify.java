/*
 * Carries a conversation read cursor: sendNotification builds the intent, attaches the cursor as
 * "PARTNER_READ_CURSOR" in a bundle for code 20045, and starts a service with it.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.ConvReadCursor;

public class PartnerReadCursorNotify extends BaseNotification {
	private ConvReadCursor mConvReadCursor = null;

	public PartnerReadCursorNotify(ConvReadCursor convReadCursor) {
		mConvReadCursor=convReadCursor;
	}

	@Override
	public void sendNotification() {
		Intent in = genIntent();
		Bundle bundle = genBundle(20045);
		bundle.putParcelable("PARTNER_READ_CURSOR", mConvReadCursor);
		in.putExtras(bundle);
		this.getContext().startService(in);
	}

}
