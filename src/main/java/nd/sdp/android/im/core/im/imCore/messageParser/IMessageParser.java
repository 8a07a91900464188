package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/** Turns the content of one content type into its message and back. */
public interface IMessageParser<T extends SDPMessageImpl> {
    T decodeMessage(String strMessage);

    String encodeMessage(T message);
}
