/*
 * Finds the conversation for a group message, requiring both a conversation and a group for the
 * conversation id in the user's group list. A missing conversation is created when the group is
 * known. An unknown group sends an online message to the unknown-message pool. An offline message
 * is acked into the inbox once group synchronization has finished and pooled before that. Any case
 * without a usable group returns null, and the base class then acks the message again.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

public class GroupMessageReceiver extends AbstractMessageReceiver{
	
	@Override
	protected boolean processBeforeGetConversation(final SDPMessageImpl message) {
		// Group messages need no handling before the conversation lookup.
		return false;
	}

	@Override
	protected IConversation getConversation(SDPMessageImpl message) {
		if (message == null) {
			return null;
		}
		String conversationId = message.getConversationId();
		IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
		
		IConversationSynchronize synchronizeInterface = IMSDKInstanceHolder.INSTANCE.getConversationSynchronizeFactory().getSynchronizeInterface(MessageEntity.GROUP);
        UnknownMessagePool unknownMessagePool = IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool();
        
		if (conversation == null){
			// 获取群组
			Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
			if (group != null) {
				// The new conversation is keyed by the group's conversation id, with its gid as
				// text.
				conversation  =IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(group.getConvid(), group.getGid() + "",
														EntityGroupType.GROUP);
			}
			else{
                // Online messages for an unknown group are always pooled, whether or not
                // synchronization has finished.
                if (message.getMessageOrigin() == MessageOrigin.ONLINE){
                    unknownMessagePool.addMessage(message);
                    return null;
                }

				if (synchronizeInterface != null
						&& synchronizeInterface.isSynchronizeFinished()) {
					//全量同步后，该消息为离线通道来的消息，收件箱存在的消息，且会话不存在无法会话管理器中，直接丢弃
                    IMSDKMessageUtils.ackAndAddToInbox(message);
					conversation = null;
				} else {
					//全量同步未完成
					unknownMessagePool.addMessage(message);
					conversation = null;
				}
			}
			
		}
		else{
			// 获取群组
			Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
			// A conversation still in memory is not used when the group list no longer holds the
			// group.
			if (group == null) {
				
				if (synchronizeInterface != null
						&& synchronizeInterface.isSynchronizeFinished()) {
					//全量同步完成后，收件箱存在的消息，且会话存在内存中，但群组列表中不存在该群组，直接丢弃
                    IMSDKMessageUtils.ackAndAddToInbox(message);
				} else {
					//全量同步未完成
					unknownMessagePool.addMessage(message);
				}
				
				conversation = null;
			}
		}
		
		return conversation;
	}

}
