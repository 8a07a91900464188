/*
 * Finds the P2P entity group id for a conversation, looking first in local storage and then on the
 * server. It then fetches the session for that group id through EntityGroupCom. A null result at
 * any step means the base class caches nothing.
 */
package nd.sdp.android.im.core.common.session.impl;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.entityGroup.EntityGroupManager;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Description:个人会话读取
 *
 */
public class PersonSessionGetter extends AbstractSessionGetter {


    @Override
    ISession doGetSessionFromServer(String pConversationId) {
        ISession fileSession = null;
        try {
            String gid = EntityGroupManager.getEntityGroupIdFromLocal(EntityGroupType.P2P, pConversationId);

            // The server is only asked when the local lookup gives null or an empty id. If both
            // give nothing, null is returned before any session fetch.
            if (TextUtils.isEmpty(gid)) {
                gid = EntityGroupManager.getEntityGroupIdFromServer(EntityGroupType.P2P, pConversationId);
                if (TextUtils.isEmpty(gid)) {
                    return fileSession;
                }
            }

            fileSession = EntityGroupCom.getSessionByGid(gid);

        } catch (ResourceException e) {
            e.printStackTrace();
            Logger.e("PersonSessionGetter", "doGetSessionFromServer fail:" + e.getMessage());
        }
        return fileSession;
    }

}
