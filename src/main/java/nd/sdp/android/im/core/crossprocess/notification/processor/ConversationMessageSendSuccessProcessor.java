/*
 * Completes a successful send. The original message is resolved from the Bundle, then the
 * server-assigned "MSG_ID" and "MSG_TIME" are copied onto it. It is reported as SEND_SUCCESS
 * through the shared result path, and finally its cache entry is removed.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IMessage;

import nd.sdp.android.im.core.crossprocess.notification.BaseMessageNotificationProcessor;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息发送成功通知处理
 */
public class ConversationMessageSendSuccessProcessor extends BaseMessageNotificationProcessor {

	public ConversationMessageSendSuccessProcessor(Context pContext, ICacheOperator pCache, int pCode) {
		super(pContext, pCache, pCode);
	}

	@Override
	public void procNotification(Bundle pNotification) {
		IMessage originMessage = getOriginMessage(pNotification);
		if (originMessage != null) {
			// Both values fall back to 0 when the key is absent, so a message can be stamped with
			// id 0 and time 0.
			long lMsgID = pNotification.getLong("MSG_ID", 0);
			long lMsgTime = pNotification.getLong("MSG_TIME", 0);
			this.onConversationMessageSendSuccess(originMessage, lMsgID, lMsgTime);
			// The cache entry is removed even when onConversationMessageSendSuccess skipped the
			// message.
			mCache.delCacheMessage(originMessage);
		}
	}

	
	/**
	 * 消息发送成功结果通知
	 * @param msg
	 * @param lMsgID
	 * @param lMsgTime
	 */
	public void onConversationMessageSendSuccess(IMessage msg, long lMsgID, long lMsgTime) {
		// Only an SDPMessageImpl whose isNeedFeedback() is true gets the id and time and a success
		// report. Any other message is silently skipped.
		if (msg != null && msg instanceof SDPMessageImpl && msg.isNeedFeedback()) {
			((SDPMessageImpl)msg).setMsgId(lMsgID);
			((SDPMessageImpl)msg).setTime(lMsgTime);
			this.onMessageSendResult(msg, MessageStatus.SEND_SUCCESS);
		}
	}
}
