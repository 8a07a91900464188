/*
 * Singleton handing out sessions from lazily created getters: one picked per conversation and
 * content type, one for CNF paths and one for psp ids. Each lookup either fetches from the server
 * or reads a local copy. clear resets every getter created so far.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import nd.sdp.android.im.core.common.session.impl.CNFSessionGetter;
import nd.sdp.android.im.core.common.session.impl.GroupSessionGetter;
import nd.sdp.android.im.core.common.session.impl.OfficialSessionGetter;
import nd.sdp.android.im.core.common.session.impl.PersonSessionGetter;
import nd.sdp.android.im.core.common.session.interfaceDeclare.ISessionGetter;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 获取session
 */
public enum SessionProvider {
    instance;

    private PersonSessionGetter mPersonSessionGetter;
    private GroupSessionGetter mGroupSessionGetter;
    private CNFSessionGetter mCNFSessionGetter;
    private OfficialSessionGetter mOfficialSessionGetter;

    /**
     * Returns null when the conversation is unknown; isForMedia picks the server fetch over the
     * local copy.
     */
    public ISession getSessionByConversationId(String id, boolean isForMedia, ContentType type) {
        ISessionGetter getter = getSessionGetter(id, type);
        if (getter == null) {
            return null;
        }
        return isForMedia ? getter.getSessionFromSever(id) : getter.getSessionFromLocal(id);
    }

    /**
     * Only FILE content in a GROUP conversation uses the group getter; any other pairing,
     * including a group conversation with other content, falls back to the person getter.
     */
    private ISessionGetter getSessionGetter(String id, ContentType type) {
        ISessionGetter sessionGetter;
        IConversation conversation = _IMManager.instance.getConversation(id);
        if (conversation == null) {
            return null;
        }

        int entityType = conversation.getEntityGroupTypeValue();
        if (entityType == EntityGroupType.GROUP.getValue() && type == ContentType.FILE) {
            if (mGroupSessionGetter == null) {
                mGroupSessionGetter = new GroupSessionGetter();
            }
            sessionGetter = mGroupSessionGetter;
        } else {
            if (mPersonSessionGetter == null) {
                mPersonSessionGetter = new PersonSessionGetter();
            }
            sessionGetter = mPersonSessionGetter;
        }
        return sessionGetter;
    }

    /**
     * isFromServer chooses between a server fetch and the locally held session for this path.
     */
    public ISession getSessionForCNF(String path, boolean isFromServer) {
        if (mCNFSessionGetter == null) {
            mCNFSessionGetter = new CNFSessionGetter();
        }
        return isFromServer ? mCNFSessionGetter.getSessionFromSever(path):mCNFSessionGetter.getSessionFromLocal(path);
    }

    public ISession getSessionForPsp(String pspId, boolean isFromServer) {
        if (mOfficialSessionGetter == null) {
            mOfficialSessionGetter = new OfficialSessionGetter();
        }
        return isFromServer ? mOfficialSessionGetter.getSessionFromSever(pspId):
                    mOfficialSessionGetter.getSessionFromLocal(pspId);
    }

    /**
     * Getters never created are skipped, and the created ones stay in their fields after clear.
     */
    public void clear() {
        LogUtils.d("chatLog", "clear session provider");
        if (mPersonSessionGetter != null) {
            mPersonSessionGetter.clear();
        }

        if (mGroupSessionGetter != null) {
            mGroupSessionGetter.clear();
        }

        if (mCNFSessionGetter != null) {
            mCNFSessionGetter.clear();
        }

        if (mOfficialSessionGetter != null) {
            mOfficialSessionGetter.clear();
        }
    }
}
