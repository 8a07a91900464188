/*
 * Handles a notification that carries a batch of offline messages. The Bundle is unpacked into the
 * message list, the highest inbox id and the count still remaining. Each message is converted with
 * OFFLINE origin and passed to the common received-message path. When no messages remain, the
 * start inbox id is stored and read cursors are requested for conversations that have unread
 * messages. The processor declares itself single-threaded.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IArriveMessage;
import com.nd.sdp.core.aidl.SDPArriveMessage;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.crossprocess.notification.BaseArriveMsgNotificationProcessor;
import nd.sdp.android.im.core.im.conversation.ConversationDbOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

/***********************************************************
 * 多条消息到达通知处理
 **********************************************************/
public class BatchMessageArrivedProcessor extends BaseArriveMsgNotificationProcessor {

	public BatchMessageArrivedProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle pNotification) {
		if (pNotification != null) {
			ArrayList<SDPArriveMessage> mListMsg = pNotification.getParcelableArrayList("MSGES");
			long mMaxInboxId =  pNotification.getLong("MAX_INBOX_ID", 0);
			// getInt without a default yields 0 when the key is absent. A Bundle without
			// "REMAIN_MSG_NUM" is therefore treated as the final batch.
			int mRemainMsgNum =  pNotification.getInt("REMAIN_MSG_NUM");
			onBatchMessageArrived(mListMsg, mMaxInboxId, mRemainMsgNum);
		}
	}

	private void onBatchMessageArrived(ArrayList<SDPArriveMessage> listMsg, long lMaxInboxId, int remain) {
		if (listMsg == null) {
			// When no "MSGES" list is present, nothing is delivered, but partner read cursors are
			// still fetched through the conversation manager.
			IMSDKInstanceHolder.INSTANCE.getConversationManager().getPartnerReadCursorBatch();
		} else {
            // Called once per batch, before any message in it is handed on.
            MessageCompleteManager.INSTANCE.pendingComplete();
			int size = listMsg.size();
			for (int i = 0; i < size; i++) {
				IArriveMessage msg = listMsg.get(i);
				SDPMessageImpl message = this.castMessage(msg,MessageOrigin.OFFLINE);
				IMSDKMessageUtils.onMessageReceived(message);
			}
			
			// 全部离线消息已收完，记录起始inbox id并查询有未读消息的会话的已读游标
			if (remain == 0) {
				// Uses "MAX_INBOX_ID" from this final batch, or 0 if it was absent.
				MessageCompleteManager.INSTANCE.setStartInboxId(lMaxInboxId);

                List<String> unreadConversionList = ConversationDbOperator.getAllConversationWithUnreadMessage();
                if (unreadConversionList != null && !unreadConversionList.isEmpty()) {
                    // The request is skipped when no conversation has unread messages.
                    _IMManager.instance.getCoreOperator().getConvReadCursorBatch((ArrayList<String>) unreadConversionList);
                }
			}
		}
	}

	/**
	 * Always true for this processor, so batches are marked for single-thread handling by whatever
	 * code reads the flag.
	 */
	@Override
	public boolean isSingleThread() {
		return true;
	}
}
