/*
 * Sends a custom message to a one-to-one conversation with a user, as asked by another component.
 * sendSyncMessagePersonal checks the map, gets the person conversation for uid, builds the message
 * with createTelMessage and an offline flag, and sends it. It returns null on every path, and a
 * missing conversation is only logged.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

@Deprecated
public class ReceiveEvent_SyncMessagePersonal extends ReceiveEvent_Base {

    private static final String HANDLE_SYNC_MESSAGE_PERSONAL = "send_customIMMessage_personal";
    private static final String SEND_SYNC_MESSAGE_PERSONAL = "sendSyncMessagePersonal";

    public ReceiveEvent_SyncMessagePersonal() {
        super(HANDLE_SYNC_MESSAGE_PERSONAL, SEND_SYNC_MESSAGE_PERSONAL, false);
    }

    /**
     * Same flow as the box message handler, but the message is built with createTelMessage.
     * Presence of "offline" sets the flag, unless its value is false.
     */
    private MapScriptable sendSyncMessagePersonal(Context context, MapScriptable par) {
        if (par == null || par.isEmpty()) {
            Logger.w("imComponent", "sendSyncMessage par is null or empty");

            return null;
        }

        Logger.d("imComponent", "sendSyncMessagePersonal par=" + par.toString());

        // The uid and msg keys are expected in the map, since toString() is called on their
        // values.
        String uid = par.get("uid").toString();
        IConversation conv = MessageEntity.PERSON.getConversation(uid);
        if (conv == null) {
            Logger.e("sendSyncMessagePersonal", "get conversation fail:" + uid);
            return null;
        }

        //message
        String msg = par.get("msg").toString();
        // For example, offline="false" gives false, offline="1" gives true, and a map without the
        // key gives false.
        boolean offline = par.containsKey("offline") && !"false".equalsIgnoreCase(String.valueOf(par.get("offline")));

        ISDPMessage sdkMessage = MessageFactory.createTelMessage(msg, offline);

        //send
        conv.sendMessage(sdkMessage);

        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return sendSyncMessagePersonal(context, param);
    }

}
