package nd.sdp.android.im.core.im.imCore.messageParser;

/** Turns the content of one content type into its message and back. */
public interface IMessageParser<T> {
    T decodeMessage(String strMessage);

    String encodeMessage(T message);
}
