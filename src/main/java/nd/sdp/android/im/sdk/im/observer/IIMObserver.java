package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Told on the main thread of every conversation's messages and of the IM connection. */
public interface IIMObserver {
    void onMessageSend(ISDPMessage message);

    void onMessageReceived(ISDPMessage message);

    void onMessageDeleted(ISDPMessage message, String conversationId);

    void onMessageRecalled(ISDPMessage message);

    /** The user was signed out of IM (e.g. signed in elsewhere). */
    void onForceOffLine();

    void onIMConnectionStatusChanged(IMConnectionStatus status);
}
