/*
 * Handles a recall control message. It finds the conversation's stored message by the msg_time in
 * the raw JSON and flags it RECALL_RECEIVED. If the message was unread, it also lowers the unread
 * count and drops the message from the conversation's at-mention info. Database changes are queued
 * as actions keyed by the control message's local id. The conversation and the message dispatcher
 * are then notified of the recall.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationExt_At;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.interfaces.IControlMessageProcessor;
import nd.sdp.android.im.core.im.dbAction.DbActionExecutor;
import nd.sdp.android.im.core.im.dbAction.impl.DeleteMessagePictureKeyAction;
import nd.sdp.android.im.core.im.dbAction.impl.SaveMessageAction;
import nd.sdp.android.im.core.im.dbAction.impl.UpdateConversationAction;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:处理撤回信令的处理器
 */
public class RecallMessageProcessor implements IControlMessageProcessor {


	@Override
	public boolean processControlMessage(ISDPMessage pMessage, ConversationImpl conversation) {
		// Returns false only for null input. A JSON parse failure or no matching message still
		// returns true.
		if (null == pMessage || conversation == null) {
			return false;
		}
		try {
			JSONObject rawObj = new JSONObject(pMessage.getRawMessage());
			// A missing msg_time yields 0, so the lookup searches for time 0. With no match,
			// nothing changes.
			long msgTime = rawObj.optLong("msg_time");
			SDPMessageImpl message = MessageDbOperator.getMessageByTime(conversation.getConversationId(), msgTime);
			if (message != null) {
				message.setRecallFlag(RecallFlag.RECALL_RECEIVED.getValue());
				if (!message.isRead()) {
					// The count drops by one only for an unread message. The message is then
					// marked read, and the save action below persists that state with the recall
					// flag.
					conversation.getBean().addUnreadCount(-1);
					UpdateConversationAction action = new UpdateConversationAction(conversation, false);
					DbActionExecutor.INSTANCE.addAction(pMessage.getLocalMsgID(), action);
					message.setRead(true);
					IConversationExt_At at = conversation.getExtraInfo(IConversationExt_At.class);
					if (at != null && at.isValid()) {
						((ConversationExt_At)at).removeAtMsg(message);
					}
				}
				// The save is queued whether or not the message was unread. It shares the control
				// message's key with the conversation update.
				SaveMessageAction action = new SaveMessageAction(message);
				DbActionExecutor.INSTANCE.addAction(pMessage.getLocalMsgID(), action);
				// The picture-key delete is queued only for messages that IMSDKMessageUtils says
				// need a saved picture key.
				if (IMSDKMessageUtils.isNeedSavePictureKey(message)) {
					DeleteMessagePictureKeyAction actionPictureKey = new DeleteMessagePictureKeyAction(message);
					DbActionExecutor.INSTANCE.addAction(pMessage.getLocalMsgID(), actionPictureKey);
				}
				//触发会话撤回消息
				conversation.onMessageRecalled(message);
				//触发IM撤回消息
				MessageDispatcher.instance.onMessageRecalled(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.w("conversation", "RecallMessageProcessor error:" + e.getMessage());
		}
		return true;
	}
}
