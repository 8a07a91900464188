/*
 * Resolves a person's one-to-one conversation in up to three steps. It looks up by uri through the
 * conversation manager, then by the conversation id the friend list gives, and finally creates a
 * new P2P conversation. If the result is P2P and still has no server conversation id, it also asks
 * the server for the conversation.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationRequester;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class PersonConversationGetter implements IConversationGetter{

    @Override
    public IConversation getConversation(String targetUri) {
        if (TextUtils.isEmpty(targetUri)) {
            return null;
        }
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().
                getConversationByUri(targetUri);
        // This is set only when the uri lookup fails. Whatever the friend list returns, including
        // null, is passed on to creation as the new conversation's id.
        String conversationId = null;
        if (conversation == null) {
            conversationId = _IMManager.instance.getMyFriends().getConversationId(targetUri);
            conversation = _IMManager.instance.getConversation(conversationId);
        } 
        if (conversation == null) {
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().
                    createNewConversation(conversationId, targetUri, EntityGroupType.P2P);
        }
        if (conversation instanceof IConversation_P2P) {
            IConversation_P2P conversationP2P = (IConversation_P2P) conversation;
            // The request's result is not read here, and the conversation is returned as it
            // stands.
            if (conversationP2P.getServerConversationId() == null) {
                ConversationRequester.getConversationByEntityFromServer(targetUri);
            }
        }
        return conversation;
    }
}
