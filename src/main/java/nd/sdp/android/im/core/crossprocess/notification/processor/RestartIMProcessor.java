/*
 * Reacts to a restart notification by writing a test log line and starting IM again; the bundle is
 * not read.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.sdk._IMManager;

/**
 * 重启IM
 */
public class RestartIMProcessor extends BaseNotificationProcessor{

	public RestartIMProcessor(Context pContext,int pCode) {
		super(pContext,pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		TransportLogUtils.TestE("CoreService", "RestartIMProcessor");
		// Runs on the calling thread, unlike the token processors, which start IM from a new
		// thread.
		_IMManager.instance.startIM();
	}

}
