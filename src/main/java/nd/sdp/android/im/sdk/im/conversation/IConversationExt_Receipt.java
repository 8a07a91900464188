package nd.sdp.android.im.sdk.im.conversation;

/** The other side's read receipt in a conversation: up to which message, and when. */
public interface IConversationExt_Receipt extends IConversationExt {
    long getMsgId();

    long getReadTime();
}
