package nd.sdp.android.im.core.common.session.interfaceDeclare;

import nd.sdp.android.im.sdk.fileTransmit.ISession;

/** The content-service session of a conversation, kept locally or asked from the server. */
public interface ISessionGetter {
    ISession getSessionFromLocal(String pConversationId);

    ISession getSessionFromSever(String pConversationId);
}
