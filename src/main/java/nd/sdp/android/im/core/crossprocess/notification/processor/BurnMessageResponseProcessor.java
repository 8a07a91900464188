/*
 * Registered under the burn-response code, and given the context, cache and code through the
 * message base class. Its handler body is empty, so a notification routed here changes no state.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.BaseMessageNotificationProcessor;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;

public class BurnMessageResponseProcessor extends
		BaseMessageNotificationProcessor {

	public BurnMessageResponseProcessor(Context pContext,
			ICacheOperator pCache, int pCode) {
		super(pContext, pCache, pCode);
	}

	@Override
	public void procNotification(Bundle pNotification) {
		
	}
}
