package nd.sdp.android.im.core.im.conversation.interfaces;

import java.util.List;

/** Brings the local conversations of some kind up to date with the server's. */
public interface IConversationSynchronize {
    void syncConversation(List<String> pConversationIdList);

    boolean isSynchronizeFinished();
}
