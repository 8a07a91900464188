/*
 * Applies the shared reconciliation to public-number conversations, recognised by the type of
 * their chatter uri. It then has the conversation manager trigger its change list.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspConversationSynchronize extends AbstractConversationSynchronize {
	
	@Override
	public void syncConversation(List<String> pConversationIdList) {
		super.syncConversation(pConversationIdList);
		ConversationManager conversationManager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
		// This runs only after the base reconciliation returns, so it follows any deletions that
		// reconciliation made.
		conversationManager.triggerChangeList();
	}

	@Override
	protected boolean isValidConversation(IConversation pConversation) {
		return pConversation != null && MessageEntity.getType(pConversation.getChatterURI(), false) == MessageEntity.PUBLIC_NUMBER;
	}

}
