/*
 * Handles system notification messages by parsing each message's raw JSON and acting on its
 * notification type. Group exit, dismissal and kick notices, and unsubscribe notices, delete the
 * named conversation through the conversation manager and then from the database. Subscribe and
 * collect notices create a P2P conversation. A do-not-disturb change re-queries that
 * conversation's setting, saves it and asks the UI to refresh. processBusiness is the entry point,
 * and each static helper reads only its own fields from the parsed object.
 */
package nd.sdp.android.im.core.im.processor;

import android.text.TextUtils;

import java.util.ArrayList;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbCom;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbSimple;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbSimpleList;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM业务逻辑处理类
 */
public class IMBusinessProcessor implements IBusinessProcessor {
    @Override
    public void processBusiness(SystemMessageImpl pMessage) {
        // A null message, or one with no notification type, is ignored without parsing anything.
        if (pMessage == null) {
            return;
        }
        SystemNotify pNotify = pMessage.getSystemNotify();
        JSONObject pObject = null;
        if (pNotify == null) {
            return;
        }

        // The raw message must be a valid JSON object; if it is not, the stack trace is printed
        // and the notification is dropped without any handler running.
        try {
            pObject = new JSONObject(pMessage.getRawMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        switch (pNotify) {
            case GROUP_SELF_EXIT :
            case GROUP_DISMISSED :
            case GROUP_KICKED:
                doGroupRemoved(pObject);
                break;
            case POL_ND_CHANGE:
                doNoDisturbChanged(pObject);
                break;
            case PSP_SUBSCRIBE_VALUE :
            case PSP_COLLECT_VALUE :
                doAddPspConversation(pObject);
                break;
            case PSP_UNSUBSCRIBE_VALUE :
                // Unsubscribe takes its conversation id from the message itself, not from the JSON
                // body like the other cases.
                doRemovePspConversation(pMessage);
                break;

            // Any other notification type has no side effect here.
            default:
                break;
        }
    }

    @Override
    public boolean isNeedShowInUI(SystemNotify pNotify, JSONObject pObject) {
        // Whether a notice is shown comes from the notification enum's own value; a null
        // notification is never shown.
        return pNotify == null ? false : pNotify.getValue();
    }

    private static void doNoDisturbChanged(JSONObject pObject) {
        // optString gives an empty string when convid is missing, so the emptiness check skips the
        // query in that case.
        String conversationId = pObject.optString("convid");
        if (!TextUtils.isEmpty(conversationId)) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(conversationId);
            // The query is made for this single id, so only the first returned entity is applied,
            // together with the list's updateTime.
            NoDisturbSimpleList list = NoDisturbCom.queryNoDisturbInfo(ids);
            if (null != list) {
                if (list.entities != null && !list.entities.isEmpty()) {
                    NoDisturbSimple simple = list.entities.get(0);
                    NoDisturbManager.INSTANCE.saveOrDelete(simple, list.updateTime, null);
                    //通知界面刷新
                    MessageDispatcher.instance.dispatchRefreshUIMessage();
                }
            }
        }
    }

    private static void doAddPspConversation(JSONObject pObject) {

        // Nothing is created when the psp object is absent.
        JSONObject psp = pObject.optJSONObject("psp");
        if (psp != null) {
            String conversationId = psp.optString("conv_id");
            String uri = psp.optString("uri");
            IMSDKInstanceHolder.INSTANCE.getConversationManager().
                    createNewConversation(conversationId, uri, EntityGroupType.P2P);
        }


    }

    private static void doRemovePspConversation(SDPMessageImpl pMessage) {
        String conversationId = pMessage.getConversationId();
        deleteConversation(conversationId);
    }

    /**
     * The conversation id sits inside a nested info object; without it nothing is deleted.
     */
    private static void doGroupRemoved(JSONObject object) {
        JSONObject info = object.optJSONObject("info");
        if (info != null) {
            String conversationId = info.optString("convid");
            deleteConversation(conversationId);
        }
    }

    private static void deleteConversation(String conversationId) {
        // The conversation is removed through the manager first, then deleted from the database.
        if (conversationId != null) {
            IMSDKInstanceHolder.INSTANCE.getConversationManager().removeConversation(conversationId);
            IMSDKInstanceHolder.INSTANCE.getConversationManager().deleteConversationFromDb(conversationId);
        }
    }
}
