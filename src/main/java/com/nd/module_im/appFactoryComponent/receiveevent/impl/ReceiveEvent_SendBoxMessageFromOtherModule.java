/*
 * Handles a box-message event from another module by sending a box message to a one-to-one
 * conversation. The handler reads the user id and message text from the parameter map, gets the
 * person conversation for that id, builds the message with MessageFactory.createBoxMessage and
 * sends it. It returns null on every path, and failures are only logged.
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
public class ReceiveEvent_SendBoxMessageFromOtherModule extends ReceiveEvent_Base {

    private static final String HANDLE_SEND_BOX_MESSAGE = "send_box_message";
    private static final String SEND_BOX_MESSAGE = "sendBoxMessage";

    public ReceiveEvent_SendBoxMessageFromOtherModule() {
        super(HANDLE_SEND_BOX_MESSAGE, SEND_BOX_MESSAGE, false);
    }

    /**
     * Expects both uid and msg keys in the map, since toString() is called on each value. A null
     * or empty map is logged and ignored.
     */
    private MapScriptable sendBoxMessage(Context context, MapScriptable par) {
        if (par == null || par.isEmpty()) {
            Logger.w("imComponent", "sendSyncMessage par is null or empty");
            return null;
        }

        Logger.d("imComponent", "sendBoxMessage par=" + par.toString());

        String uid = par.get("uid").toString();
        IConversation conv = MessageEntity.PERSON.getConversation(uid);
        // If no conversation can be got for the uid, nothing is sent and only an error is logged.
        if (conv == null) {
            Logger.e("sendBoxMessage", "get conversation fail:" + uid);
            return null;
        }

        //message
        String msg = par.get("msg").toString();
        ISDPMessage sdpMessage = MessageFactory.createBoxMessage(msg);

        //send
        conv.sendMessage(sdpMessage);

        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return sendBoxMessage(context, param);
    }

}
