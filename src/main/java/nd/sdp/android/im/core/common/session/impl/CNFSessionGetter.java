/*
 * Supplies the server fetch for the base session cache by calling IMDaoManager.getCNFSession with
 * the conversation id.
 */
package nd.sdp.android.im.core.common.session.impl;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.dao.IMDaoManager;
import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * 音视频会话获取器
 */
public class CNFSessionGetter extends AbstractSessionGetter {

    @Override
    ISession doGetSessionFromServer(String pConversationId) {
        ISession fileSession = null;
        // Any exception is logged and swallowed. The method then returns null, so the base class
        // caches nothing.
        try {
            fileSession = IMDaoManager.getCNFSession(pConversationId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("CNFSessionGetter", "doGetSessionFromServer from " + pConversationId + " error:" + e.getMessage());
        }
        return fileSession;

    }

}
