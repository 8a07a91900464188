/*
 * Reports a failed send. The original outgoing message is resolved from the Bundle through the
 * base class, marked SEND_FAIL through the shared result path, and then removed from the message
 * cache.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IMessage;

import nd.sdp.android.im.core.crossprocess.notification.BaseMessageNotificationProcessor;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息发送失败消息处理
 */
public class ConversationMessageSendFailedProcessor extends BaseMessageNotificationProcessor {

	public ConversationMessageSendFailedProcessor(Context pContext, ICacheOperator pCache, int pCode) {
		super(pContext, pCache, pCode);
	}

	@Override
	public void procNotification(Bundle pNotification) {
		IMessage originMessage = getOriginMessage(pNotification);
		if (originMessage != null) {
			this.onConversationMessageSendFailed(originMessage);
			// Removed only after the result is reported, so the report still sees the cached
			// message. Nothing is removed when no original message is found.
			mCache.delCacheMessage(originMessage);
		}
	}
	
	private void onConversationMessageSendFailed(IMessage msg) {
		if (msg != null) {
			this.onMessageSendResult(msg, MessageStatus.SEND_FAIL);
		}
	}
}
