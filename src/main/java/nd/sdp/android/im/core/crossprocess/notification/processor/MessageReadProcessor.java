/*
 * Syncs read positions that another client reported for this user. For each conversation cursor,
 * stored messages are marked read up to the cursor, and any loaded conversation has its unread
 * count reset. Group conversations also sync their read message. If any loaded conversation
 * changed, one UI refresh is dispatched at the end.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.ConvReadCursor;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationImpl_GRP;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 消息已读同步
 * 
 */
public class MessageReadProcessor extends BaseNotificationProcessor {

	public MessageReadProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		if (bundle != null) {
			ArrayList<ConvReadCursor> listCursor = bundle
					.getParcelableArrayList("CURSORS");
			onMessageRead(listCursor);
		}
	}

    public void onMessageRead(List<ConvReadCursor> cursors) {
        // A null or empty list does nothing, not even a refresh.
        if(cursors != null && !cursors.isEmpty()) {
            boolean isNeedRefresh = false;

            //记录阅读状态的客户端操作
            for(ConvReadCursor cursor : cursors) {
                // The database is updated for every cursor, even when the conversation is not
                // loaded in memory.
                MessageDbOperator.syncMessageRead(cursor.conversationId, cursor.lastReadMsgId, null);

                IConversation conversation = _IMManager.instance.getConversation(cursor.conversationId);
                // The whole unread count is reset, not reduced by how far the cursor moved.
                if(conversation != null) {
                    ((ConversationImpl) conversation).resetUnreadCount();

                    if(conversation instanceof ConversationImpl_GRP) {
                        ((ConversationImpl_GRP) conversation).syncReadMessage(cursor.lastReadMsgId);
                    }
                    // Only loaded conversations set the flag, so a batch for conversations that
                    // are not loaded updates storage without refreshing the UI.
                    isNeedRefresh = true;
                }
            }

            // A single refresh covers the whole batch rather than one per cursor.
            if(isNeedRefresh) {
                MessageDispatcher.instance.dispatchRefreshUIMessage();
            }

        }
    }
}
