package nd.sdp.android.im.sdk.im.conversation;

/** Something kept beside a conversation (draft, @-mentions, top, no-disturb...), by its key. */
public interface IConversationExt {
    String getKey();

    boolean isValid();

    /** Whether it goes when its conversation is removed. */
    boolean isNeedDeleteOnConversationRemoved();
}
