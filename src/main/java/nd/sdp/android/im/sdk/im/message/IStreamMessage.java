/*
 * A stream message that exposes the name of its file and an int type.
 */
package nd.sdp.android.im.sdk.im.message;

/** A stream message. */
public interface IStreamMessage extends ISDPMessage {
    String getFileName();

    int getType();
}
