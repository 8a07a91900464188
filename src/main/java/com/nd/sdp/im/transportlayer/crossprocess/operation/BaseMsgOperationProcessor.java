/*
 * Base for processors whose request bundle carries a message, adding a helper that reads it from
 * the "MSG" key.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation;

import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;

public abstract class BaseMsgOperationProcessor extends BaseOperationProcessor {

	public BaseMsgOperationProcessor(int pCode) {
		super(pCode);
	}
	
	protected BaseSdpMessage getMessage(Bundle bundle){
		// Returns null when the bundle has no "MSG" entry, so callers must check before use.
		BaseSdpMessage msg = bundle.getParcelable("MSG");
		return msg;
	}

}
