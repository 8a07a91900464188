/*
 * Resolves the one-to-one conversation for a customer-service uri. When none exists, it creates a
 * local P2P conversation without an id. It then asks the server for the conversation while the
 * server conversation id is still null.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationRequester;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 处理im客服uri对应的会话的获取
 */
public class AgentConversationGetter implements IConversationGetter {

    private String mUri;
    public AgentConversationGetter(String uri) {
        mUri = uri;
    }
    @Override
    public IConversation getConversation(String targetUri) {
        // A uri fixed at construction takes precedence over the argument. When both are null, the
        // lookup and creation run with null.
        String realUri = mUri != null ? mUri : targetUri;
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().
                getConversationByUri(realUri);
        if (conversation == null) {
            //init
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().
                    createNewConversation(null, realUri, EntityGroupType.P2P);
        }
        if (conversation instanceof IConversation_P2P) {
            IConversation_P2P conversationP2P = (IConversation_P2P) conversation;
            // The request's result is not read here, and the conversation is returned as found or
            // created.
            if (conversationP2P.getServerConversationId() == null) {
                ConversationRequester.getConversationByEntityFromServer(realUri);
            }
        }
        return conversation;
    }
}
