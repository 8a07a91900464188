package nd.sdp.android.im.core.im.conversation.interfaces;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Carries out a control message (recall, burn) on its conversation; true when it took it. */
public interface IControlMessageProcessor {
    boolean processControlMessage(ISDPMessage pMessage, ConversationImpl conversation);
}
