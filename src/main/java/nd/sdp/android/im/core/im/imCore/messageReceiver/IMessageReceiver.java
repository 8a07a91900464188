package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/** Takes a received message of one kind of contact into its conversation (found when null). */
public interface IMessageReceiver {
    boolean onReceiveMessage(SDPMessageImpl message, IConversation conversation);
}
