/*
 * Applies a batch of partner read cursors to one-to-one conversations. Each cursor's conversation
 * is looked up, and if it is a ConversationImpl_P2P it is told which message the partner last read
 * and at what time.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.ConvReadCursor;

import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationImpl_P2P;
import nd.sdp.android.im.core.utils.ArrayUtils;

/**
 * 客户端对方已读消息响应
 * 
 */
public class GetPartnerReadCursorBatchResponseProcessor extends BaseNotificationProcessor {
    
	public GetPartnerReadCursorBatchResponseProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		if (bundle != null) {
            List<ConvReadCursor> convReadCursors =  bundle.getParcelableArrayList("PARTNER_READ_CURSOR_BATCH");
            // A missing or empty cursor list returns before any conversation lookup.
            if(ArrayUtils.isEmpty(convReadCursors)) {
                return;
            }

            for(ConvReadCursor cursor : convReadCursors) {
                String conversationId = cursor.conversationId;
                // Each cursor is handled on its own, so one unknown conversation does not stop the
                // rest of the batch.
                ConversationImpl conversation = (ConversationImpl) IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);

                // Cursors for unknown or non-P2P conversations, such as groups, are skipped,
                // because only P2P conversations accept a partner read position here.
                if(conversation == null || !(conversation instanceof ConversationImpl_P2P)) {
                    continue;
                }

                ((ConversationImpl_P2P) conversation).notifyMessageBeRead(cursor.lastReadMsgId, cursor.time);
            }
		}
	}
}
