/*
 * Lets other components post one or more forwarded messages to a single or group conversation
 * through an event. sendMessage checks the parameter map, turns each JSON object in the message
 * array into an SDK message through ChatForwardMessageManager2, and maps the numeric type to P2P
 * or GROUP. It then calls gotoChat, which resolves the conversation with getP2PConv or getGrpConv
 * and sends the messages in array order. Every path returns null, so the caller gets no result,
 * and failures are only logged or printed.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.util.ChatForwardMessageManager2;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.EntityGroup;
import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroup;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroupCom;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 其他component通过事件发送消息的api
 */
public class ReceiveEvent_SendMsgFromOtherModule extends ReceiveEvent_Base {

    private static final String EVENT_FORWARD_WITH_TARGET = "event_ims_message_post";
    private static final String DISPOSE_FORWARD_WITH_TARGET = "sendMessage";
    /**
     * A value of 1 selects a single chat and 2 a group. Any other value is rejected in
     * sendMessage.
     */
    private static final String KEY_TYPE = "type";
    /**
     * Holds a user uri for type 1 or a group id for type 2. It may be absent when conversation_id
     * is given.
     */
    private static final String KEY_URI = "URI";
    private static final String KEY_CONVID = "conversation_id";
    private static final String KEY_MESSAGE_JSON = "message";

    public ReceiveEvent_SendMsgFromOtherModule() {
        super(EVENT_FORWARD_WITH_TARGET, DISPOSE_FORWARD_WITH_TARGET, false);
    }

    /**
     * An existing conversation found by id wins, and a peer uri is needed only when there is none.
     * With no uri given, the peer is read from the stored two-member entity group: member1, or
     * member2 when member1 is the current user. For example, if the current user is A and the
     * members are A and B, the result is B. Returns null when no uri can be found.
     */
    private IConversation getP2PConv(String uri, String conversationId) throws Exception {
        IConversation conv = _IMManager.instance.getConversation(conversationId);
        if (conv == null) {
            if (TextUtils.isEmpty(uri)) {
                P2PEntityGroup p2PEntityGroup = P2PEntityGroupCom.getP2PEntityGroupByConversation(conversationId);
                if (p2PEntityGroup != null) {
                    uri = p2PEntityGroup.getMember1();
                    if (IMGlobalVariable.getCurrentUri().equals(uri)) {
                        uri = p2PEntityGroup.getMember2();
                    }
                }
            }
            if (TextUtils.isEmpty(uri)) {
                return null;
            }
            conv = MessageEntity.PERSON.getConversation(uri);
        }
        return conv;
    }

    /**
     * An existing conversation found by id wins. Otherwise a group found among the user's groups
     * by conversation id supplies the gid, replacing any gid that was passed in. If the gid is
     * still empty, the entity group of the conversation is tried. Returns null if no gid results.
     */
    private IConversation getGrpConv(String gid, String conversationId) throws Exception {
        //conversation
        IConversation conv = _IMManager.instance.getConversation(conversationId);
        if (conv == null) {
            if (!TextUtils.isEmpty(conversationId)) {
                Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
                if (group != null) {
                    gid = group.getGid() + "";
                }
            }
            if (TextUtils.isEmpty(gid)) {
                EntityGroup eg = EntityGroupCom.getEntityGroup(conversationId);
                if (eg != null) {
                    gid = eg.getGroupId();
                }
            }
            if (TextUtils.isEmpty(gid)) {
                return null;
            }

            conv = MessageEntity.GROUP.getConversation(gid);
        }

        return conv;
    }

    /**
     * A type other than P2P or GROUP leaves conv null and is only logged. Exceptions from lookup
     * or sending are caught here, so an exception thrown mid-loop stops the remaining messages.
     */
    private void gotoChat(List<ISDPMessage> msgs, EntityGroupType type, String uriOrGid, String convId) {
        try {
            IConversation conv = null;
            if (type == EntityGroupType.P2P) {
                conv = getP2PConv(uriOrGid, convId);
            } else if (type == EntityGroupType.GROUP) {
                conv = getGrpConv(uriOrGid, convId);
            }

            if (conv == null) {
                Logger.e("ForwardMsgWithTarget", "conversation fail:unknown");
                return;
            }

            for (ISDPMessage msg : msgs) {
                conv.sendMessage(msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 将消息发送到指定的单聊或群聊会话
     */
    private MapScriptable sendMessage(Context context, MapScriptable par) {
        // Requires type, message, and at least one of conversation_id or URI.
        if (par == null || par.isEmpty()) {
            Logger.w("imComponent", " param is null");
            return null;
        }

        if (!par.containsKey(KEY_TYPE)) {
            Logger.w("imComponent", " type is not exists");
            return null;
        }

        if (!par.containsKey(KEY_CONVID) && !par.containsKey(KEY_URI)) {
            Logger.w("imComponent", " uri convid is not exists");
            return null;
        }

        if (!par.containsKey(KEY_MESSAGE_JSON)) {
            Logger.w("imComponent", " message is not exists");
            return null;
        }


        //1.msg
        Object objMssages = par.get(KEY_MESSAGE_JSON);
        JSONArray messages = null;
        if (objMssages instanceof JSONArray) {
            messages = (JSONArray) objMssages;
        } else {
            String strMsgs = (String) objMssages;
            if (TextUtils.isEmpty(strMsgs)) {
                Logger.w("imComponent", " message is empty");
                return null;
            }
            Logger.d("imComponent", " message = " + strMsgs);

            try {
                messages = new JSONArray(strMsgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (messages == null || messages.length() == 0) {
            Logger.e("ForwardWithTarget", "msg is empty! " + objMssages);
            return null;
        }

        List<ISDPMessage> msgs = new ArrayList<>();
        // Items that are not JSON objects, or that the forward manager cannot turn into a message,
        // are skipped. For example, an array of three where one item is a number yields at most
        // two messages.
        for (int i = 0, length = messages.length(); i < length; i++) {
            JSONObject obj = null;
            try {
                obj = messages.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (obj == null) {
                Logger.e("ForwardWithTarget", "object is null! " + objMssages);
                continue;
            }
            ISDPMessage msg = ChatForwardMessageManager2.INSTANCE.createMessageByForward(obj);
            if (msg != null) {
                msgs.add(msg);
            }
        }
        if (msgs.isEmpty()) {
            Logger.e("ForwardWithTarget", "msgs is empty! " + objMssages);
            return null;
        }

        //target
        int type = (int) par.get(KEY_TYPE);
        EntityGroupType convType;
        // Either value may be null. The conversation lookups treat a null uri or gid as empty.
        String uriOrGid = (String) par.get(KEY_URI);
        String convId  = (String) par.get(KEY_CONVID);
        if (type == 1) {
            convType = EntityGroupType.P2P;
        } else if (type == 2) {
            convType = EntityGroupType.GROUP;
        } else {
            Logger.e("ForwardWithTarget", "error type! " +  type);
            return null;
        }

        //2.goto chat
        gotoChat(msgs, convType, uriOrGid, convId);

        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return sendMessage(context, param);
    }

}
