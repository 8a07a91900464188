/*
 * Resolves a conversation id to one of the current user's groups, then fetches that group's file
 * session by its gid for the base cache.
 */
package nd.sdp.android.im.core.common.session.impl;

import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.group.Group;

/**
 * Description:读取群会话
 *
 */
public class GroupSessionGetter extends AbstractSessionGetter {

    @Override
    ISession doGetSessionFromServer(String pConversationId) {

        ISession fileSession = null;

        Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(pConversationId);

        // If the conversation matches no group in getMyGroups, null is returned and the base class
        // stores nothing.
        if (group != null) {
            fileSession = EntityGroupCom.getGroupFileSessionByGid("" + group.getGid());
        }

        return fileSession;
    }

}
