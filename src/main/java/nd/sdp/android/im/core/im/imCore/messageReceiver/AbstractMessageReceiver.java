/*
 * Common receive pipeline for incoming messages, with the two abstract hooks choosing the
 * conversation. The hooks can short-circuit with an ack and inbox write. Otherwise, database work
 * is queued under the message's local id in DbActionExecutor: the inbox item, the message row
 * unless it is abandoned or already stored as self-sent, and the picture key. The conversation is
 * told about the message next. The queued actions then run, and only if they succeed is the
 * message dispatched to listeners. Every path returns true.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.dbAction.DbActionExecutor;
import nd.sdp.android.im.core.im.dbAction.impl.SaveInboxItemAction;
import nd.sdp.android.im.core.im.dbAction.impl.SaveMessageAction;
import nd.sdp.android.im.core.im.dbAction.impl.SaveMessagePictureKeyAction;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 只接收消息，不负责发送
 */
public abstract class AbstractMessageReceiver implements IMessageReceiver {

	@Override
	public boolean onReceiveMessage(SDPMessageImpl message,
			IConversation conversation) {

		if (message == null) {
			// Every return in this method is true, so callers cannot learn from the result whether
			// the message was stored.
			return true;
		}

		// A true result from the first hook means the subclass has fully handled the message; it
		// is still acked and added to the inbox here.
		if (processBeforeGetConversation(message)) {
		    IMSDKMessageUtils.ackAndAddToInbox(message);
            return true;
		}

		if (conversation == null) {
			conversation = getConversation(message);
			// A null conversation from getConversation is acked and added to the inbox here, even
			// when the subclass has already done that or pooled the message.
			if (conversation == null) {
                IMSDKMessageUtils.ackAndAddToInbox(message);
				return true;
			}
		}

		String localMsgId = message.getLocalMsgID();
        //先保存收件箱
        if(message.getInboxMsgId() > 0) {
            SaveInboxItemAction saveInboxItemAction = new SaveInboxItemAction(message);
            // Actions are keyed by the local message id; the executeAction calls below run the
            // actions queued under it.
            DbActionExecutor.INSTANCE.addAction(localMsgId, saveInboxItemAction);
        }

		// 保存数据库
		if (message.isSaveDb()) {
			// 用于判断消息是否应该丢弃
			String abandonString = AbandonConditionBuilder.getAbandonString(message);
			// Abandoned messages are not stored or dispatched; the inbox action queued above is
			// run and the message is acked.
			if (MessageDbOperator.isAbandon(abandonString)) {
				// The abandon query was built from the message's msgId, replaceId and time, so
				// these three values are logged.
				Logger.w("abandon message", "[message msgId =" + message.getMsgId() + ",replaceId = " + message.getReplaceId()
						+ ",time =" + message.getTime() + "]");
				// The inbox action queued earlier still runs for an abandoned message, but no
				// message row is saved.
				DbActionExecutor.INSTANCE.executeAction(localMsgId);
				IMAckPoster.INSTANCE.ackMessage(message);
				return true;
			}

			// For a message sent by the current user with platform type 3 and a positive sequence,
			// a row with the same conversation and sequence means a local copy already exists.
			if (message.isFromSelf() && message.getPlatformType()== 3 && message.getMsgSeq() > 0){
                SDPMessageImpl dbMessage = MessageDbOperator.getMessageByMsgSeq(message.getConversationId(), message.getMsgSeq());
                if (dbMessage != null){

                    MessageStatus status = dbMessage.getStatus();
                    // Only a copy still sending or failed is moved to success, taking the server
                    // time and msgId, then reported as sent and marked read. A copy already in
                    // another state is left unchanged.
                    if (status == MessageStatus.SEND_SENDING || status == MessageStatus.SEND_FAIL){
                        dbMessage.setStatus(MessageStatus.SEND_SUCCESS);
                        dbMessage.setTime(message.getTime());
                        dbMessage.setMsgId(message.getMsgId());
                        MessageDbOperator.saveOrUpdate(dbMessage);
                        MessageDispatcher.instance.onMessageSend(dbMessage, conversation);
                        _IMManager.instance.getCoreOperator().markReadConvMessage(message);
                    }

                    IMSDKMessageUtils.ackAndAddToInbox(message);
                    // This path calls clear on the executor instead of executeAction, so the inbox
                    // action queued above is not run here.
                    DbActionExecutor.INSTANCE.clear();
                    return true;
                }
            }

            SaveMessageAction saveAction = new SaveMessageAction(message);
            DbActionExecutor.INSTANCE.addAction(localMsgId,saveAction);
        }

        // Burn messages never get a picture key action.
        if (IMSDKMessageUtils.isNeedSavePictureKey(message) && !message.isBurn())
        {
            SaveMessagePictureKeyAction saveMessagePictureKeyAction = new SaveMessagePictureKeyAction(message);
            DbActionExecutor.INSTANCE.addAction(localMsgId,saveMessagePictureKeyAction);
        }

		((ConversationImpl) conversation).onMessageReceived(message);

        //sync data before sending callback
        if (DbActionExecutor.INSTANCE.executeAction(localMsgId)) {
            // Listeners are only told after the queued database actions report success, so they
            // never see a message that failed to save; the ack below is sent either way.
            MessageDispatcher.instance.onMessageReceived(message,conversation);
        }

        IMAckPoster.INSTANCE.ackMessage(message);

		return true;
	}

	/**
	 * 该方法在{@link #getConversation(SDPMessageImpl)}方法调用之前调用
	 * 一般用来处理一些非会话类的消息
	 * @param message
	 * @return
	 */
	abstract protected boolean processBeforeGetConversation(final SDPMessageImpl message);
	
	/**
	 * 根据消息获取会话，不同的消息实体获取方式不同，实现类可根据情况自己实现
	 * @param message
	 * @return
	 */
	abstract protected IConversation getConversation(final SDPMessageImpl message);

}
