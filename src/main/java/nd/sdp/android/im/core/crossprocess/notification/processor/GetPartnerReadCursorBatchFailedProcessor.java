/*
 * Receives the failure of a batch request for partner read cursors and ignores it:
 * procNotification does nothing, whatever the bundle holds.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;

public class GetPartnerReadCursorBatchFailedProcessor extends BaseNotificationProcessor {

	public GetPartnerReadCursorBatchFailedProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	/**
	 * 失败时不做处理
	 */
	@Override
	public void procNotification(Bundle bundle) {
	}
}
