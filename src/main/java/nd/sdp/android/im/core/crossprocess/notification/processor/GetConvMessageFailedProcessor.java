/*
 * Turns a failed history-message fetch into an empty result. "CONV_ID", "CONV_MSG_ID" and "LIMIT"
 * are read from the Bundle. The result is published with null messages and only the conversation
 * id set.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.publishSubject.GetHistoryMessagePublishSubject;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 收到获取会话消息失败的返回的处理
 */
public class GetConvMessageFailedProcessor extends BaseNotificationProcessor {

	public GetConvMessageFailedProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle pNotification) {
		if (pNotification != null) {
			String strConvID = pNotification.getString("CONV_ID");
			// Missing long or int keys read as 0. Only the conversation id reaches the published
			// result.
			long lConvMsgID = pNotification.getLong("CONV_MSG_ID");
			int nLimit = pNotification.getInt("LIMIT");
			onGetConvMessageFailed(strConvID, lConvMsgID, nLimit);
		}
	}

	public void onGetConvMessageFailed(String conversationId, final long msgId, final int nLimit) {
		IConversation.QueryHistoryResult result = new IConversation.QueryHistoryResult();
		// A null message list marks this result as a failure for subscribers, as distinct from a
		// fetch that succeeded with an empty list.
		result.messages = null;
		result.conversationId = conversationId;
		GetHistoryMessagePublishSubject.INSTANCE.onGetHistoryMessageResult(result);
	}
}
