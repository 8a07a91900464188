/*
 * Handles a failed-recall notification. It takes the original message from the bundle and reports
 * it through the shared recall-response path. That path gets a fixed failure marker in place of
 * server error text. The message is then deleted from the cache.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IMessage;

import nd.sdp.android.im.core.crossprocess.notification.BaseRecallMsgNotificationProcessor;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;

/**
 * 撤回消息失败
 */
public class RecallMessageFailedProcessor extends BaseRecallMsgNotificationProcessor {

	public RecallMessageFailedProcessor(Context pContext,
			ICacheOperator pCache, int pCode) {
		super(pContext,pCache, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		IMessage originMsg = getOriginMessage(bundle);
		// With no original message, nothing is reported and the cache is left as it was.
		if (originMsg != null) {
			// 消息撤回失败
			onRecallMessageFailed(originMsg);
			mCache.delCacheMessage(originMsg);
		}
	}
	
	public void onRecallMessageFailed(IMessage msg) {
		onRecallMessageResponse(msg, "IMCORE/DISP_RECALL_MSG_FAILED");
	}
}
