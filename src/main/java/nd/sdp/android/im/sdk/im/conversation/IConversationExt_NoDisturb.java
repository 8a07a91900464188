package nd.sdp.android.im.sdk.im.conversation;

/** Whether a conversation's messages are not to disturb the user. */
public interface IConversationExt_NoDisturb extends IConversationExt {
    boolean isNoDisturb();

    void setNoDisturb(boolean isNoDisturb);
}
