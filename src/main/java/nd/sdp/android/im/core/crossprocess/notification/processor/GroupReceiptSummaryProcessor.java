/*
 * Applies group read or acknowledgement receipt summaries to the sender's copy of a group
 * conversation. The conversation id and summary list come from the bundle, the conversation is
 * looked up through ConversationManager, and the whole list is handed to
 * ConversationImpl_GRP.notifyMessageBeRead. Subclasses reuse this unchanged for other notification
 * codes.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.ReceiptSummary;

import java.util.List;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationImpl_GRP;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.utils.ArrayUtils;

/**
 * 群聊发送方消息阅读情况更新：收件人已读/确认汇总
 * 
 */
public class GroupReceiptSummaryProcessor extends BaseNotificationProcessor {

	public GroupReceiptSummaryProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		if (bundle != null) {
            bundle.getString("CONV_ID");
            List<ReceiptSummary> summaries = bundle.getParcelableArrayList("RECEIPT_SUMMARIES");

            // Null or empty summaries return before the conversation lookup.
            if(ArrayUtils.isEmpty(summaries)) {
                return;
            }

            String convId = bundle.getString("CONV_ID");
            // All summaries in one bundle belong to this single conversation.
            ConversationImpl conversation = (ConversationImpl)ConversationManager.INSTANCE.getConversation(convId);

            // A missing or non-group conversation drops the notification, so no summary is
            // applied.
            if(conversation == null || !(conversation instanceof ConversationImpl_GRP)) {
                return;
            }

            ((ConversationImpl_GRP) conversation).notifyMessageBeRead(summaries);
		}
	}

	
}
