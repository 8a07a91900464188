package nd.sdp.android.im.sdk.im.conversation;

/** When a conversation was set on top of the list (0 when it isn't). */
public interface IConversationExt_Up extends IConversationExt {
    long getUpTime();

    void setUpTime(long time);
}
