package nd.sdp.android.im.sdk.im.message;

/** A message of a content type the app defines. */
public interface ICustomMessage extends ISDPMessage {
}
