package nd.sdp.android.im.sdk.im.message;

/** An official account's event message. */
public interface IEventMessage extends ISDPMessage {
    String getName();

    String getEventKey();
}
