package nd.sdp.android.im.sdk.im.conversation;

/** The messages of a conversation that mention the user. */
public interface IConversationExt_At extends IConversationExt {
}
