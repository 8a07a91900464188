/*
 * Reacts to the server forcing this client offline by calling MessageDispatcher.onForceOffLine.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.MessageDispatcher;

/**
 * 被服务器踢下线
 * 
 */
public class KickOffByServerProcessor extends BaseNotificationProcessor {

	public KickOffByServerProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
        // The bundle is never read, so even a null bundle triggers the forced-offline handling.
        MessageDispatcher.instance.onForceOffLine();
	}
}
