/*
 * Handles the failure notification for a conversation receipt-summary request by doing nothing:
 * procNotification ignores the bundle, so no state changes and nothing is published.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;

/**
 * 获取会话消息回执汇总失败处理
 * 
 */
public class GetConvMsgReceiptSummaryFailedProcessor extends BaseNotificationProcessor {

	public GetConvMsgReceiptSummaryFailedProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	/**
	 * 失败时不做处理
	 */
	@Override
	public void procNotification(Bundle bundle) {
	}

}
