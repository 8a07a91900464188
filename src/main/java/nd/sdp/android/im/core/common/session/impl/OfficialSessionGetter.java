/*
 * Treats the conversation id as a numeric account id and fetches its session through
 * OfficialAccountHttpCom for the base cache.
 */
package nd.sdp.android.im.core.common.session.impl;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.core.OfficialAccountHttpCom;
import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * Description:读取公众账号会话
 *
 */
public class OfficialSessionGetter extends AbstractSessionGetter {

    @Override
    ISession doGetSessionFromServer(String pConversationId) {
        ISession fileSession = null;
        // parseLong sits outside the try block. A non-numeric id such as "12a" therefore throws
        // NumberFormatException to the caller instead of yielding null.
        long gid = Long.parseLong(pConversationId);
        try {
            fileSession = OfficialAccountHttpCom.getInstance().getOfficialAccountSession(gid);
        } catch (ResourceException e) {
            e.printStackTrace();
            Logger.e("OfficialSessionGetter", "doGetSessionFromServer from " + pConversationId + " error:" + e.getMessage());
        }

        return fileSession;

    }

}
