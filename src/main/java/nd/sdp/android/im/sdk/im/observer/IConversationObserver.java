/*
 * Callbacks for one conversation's message events: sent, received, recalled, and deleted together
 * with the id of the conversation it was deleted from.
 */
package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Told of one conversation's messages. */
public interface IConversationObserver {
    void onMessageSend(ISDPMessage message);

    void onMessageReceived(ISDPMessage message);

    void onMessageDeleted(ISDPMessage message, String conversationId);

    void onMessageRecalled(ISDPMessage message);
}
