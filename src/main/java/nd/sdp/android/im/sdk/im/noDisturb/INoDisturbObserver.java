package nd.sdp.android.im.sdk.im.noDisturb;

/** Told when a conversation's no-disturb setting changes. */
public interface INoDisturbObserver {
    void onNoDisturbStatusChanged(String conversationId, boolean isNoDisturb);
}
