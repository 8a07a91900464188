/*
 * Limits the shared reconciliation to group conversations, so only local group conversations
 * absent from the id list are deleted.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class GroupConversationSynchronize extends AbstractConversationSynchronize {

	@Override
	protected boolean isValidConversation(IConversation pConversation) {
		return pConversation != null && pConversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
	}

}
