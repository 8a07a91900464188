package nd.sdp.android.im.sdk.im.message;

/** A message that syncs state between the user's devices. */
public interface ISyncMessage extends ISDPMessage {
}
