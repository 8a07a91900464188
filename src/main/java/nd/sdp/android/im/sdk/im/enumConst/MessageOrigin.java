package nd.sdp.android.im.sdk.im.enumConst;

/** Where a received message came from: pushed while online, synced from the inbox, or completed. */
public enum MessageOrigin {
    ONLINE, OFFLINE, COMPLETE
}
