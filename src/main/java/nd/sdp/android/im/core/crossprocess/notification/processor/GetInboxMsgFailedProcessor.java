/*
 * Ends message completion when an inbox-message fetch fails, by telling MessageCompleteManager
 * that completion is finished.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;

/**
 * 获取收件箱消息失败,结束消息补全
 * 
 */
public class GetInboxMsgFailedProcessor extends BaseNotificationProcessor {

	public GetInboxMsgFailedProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		// A null bundle leaves completion running. Any non-null bundle finishes it, whatever it
		// contains.
		if (bundle != null) {
			MessageCompleteManager.INSTANCE.notifyCompleteFinished();
		}
	}
}
