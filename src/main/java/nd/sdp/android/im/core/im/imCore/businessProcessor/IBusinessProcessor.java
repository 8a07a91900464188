package nd.sdp.android.im.core.im.imCore.businessProcessor;

import org.json.JSONObject;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/** Handles the system messages of one business (groups, friends, IM). */
public interface IBusinessProcessor {
    void processBusiness(SystemMessageImpl pMessage);

    boolean isNeedShowInUI(SystemNotify notify, JSONObject osJson);
}
