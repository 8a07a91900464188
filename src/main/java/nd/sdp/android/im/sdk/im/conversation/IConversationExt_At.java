package nd.sdp.android.im.sdk.im.conversation;

import java.util.ArrayList;

/** The messages of a conversation that mention the user. */
public interface IConversationExt_At extends IConversationExt {
    ArrayList<AtMeInfo> getAtMsgList();
}
