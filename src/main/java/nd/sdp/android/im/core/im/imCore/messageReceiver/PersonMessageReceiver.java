/*
 * Finds or creates the one-to-one conversation for a personal message, keyed by the message's
 * conversation id with the sender as the other party. It returns null only for a null message or
 * when no conversation exists and the sender is the current user.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class PersonMessageReceiver extends AbstractMessageReceiver {

	@Override
	protected boolean processBeforeGetConversation(final SDPMessageImpl message) {
		// Personal messages need no handling before the conversation lookup.
		return false;
	}

	@Override
	protected IConversation getConversation(SDPMessageImpl message) {
		if (message == null) {
			return null;
		}
		IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(message.getConversationId());
		if (conversation == null) {
			String sender = message.getSender();
			// A missing conversation is never created for a message the current user sent, since
			// the sender would then be recorded as the other party.
			if (sender != null && sender.equals(IMSDKGlobalVariable.getCurrentUri())) {
				Logger.e("chatLog", "getP2PConversationOnReceived fail:sender is me");
				return null;
			}
			String conversationId = message.getConversationId();
			conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(conversationId, sender,
					EntityGroupType.P2P);
		}
		return conversation;
	}
}
