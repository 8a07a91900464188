/*
 * Handles a send that the server blocked through silence. The original message is resolved from
 * the Bundle, reported with status SEND_FORBIDDEN, and then deleted from the message cache, in
 * that order.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IMessage;

import nd.sdp.android.im.core.crossprocess.notification.BaseMessageNotificationProcessor;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息被silence拦截掉的参数通知处理
 */
public class ConversationMessageSendForbiddenProcessor extends BaseMessageNotificationProcessor {

	public ConversationMessageSendForbiddenProcessor(Context pContext, ICacheOperator pCache, int pCode) {
		super(pContext, pCache, pCode);
	}

	@Override
	public void procNotification(Bundle pNotification) {
		IMessage originMessage = getOriginMessage(pNotification);
		if (originMessage != null) {
			this.onConversationMessageSendForbidden(originMessage);
			// Runs only after the forbidden status is reported. A Bundle that resolves to no
			// original message leaves the cache untouched.
			mCache.delCacheMessage(originMessage);
		}
	}

	
	/**
	 * 消息被silence拦截命令后解封装结果通知
	 * @param originMessage
	 */
	public void onConversationMessageSendForbidden(IMessage originMessage) {
		// No null check here, so callers other than procNotification must pass a non-null message.
		this.onMessageSendResult(originMessage, MessageStatus.SEND_FORBIDDEN);
	}
}
