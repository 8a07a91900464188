package nd.sdp.android.im.core.im.conversation.interfaces;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/** Finds (or makes) the conversation with a contact of one kind, by the contact's uri. */
public interface IConversationGetter {
    IConversation getConversation(String uri);
}
