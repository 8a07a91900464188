/*
 * Lets another component send a custom sync message into a conference conversation named by id.
 * sendSyncMessage looks up the conversation and creates a CNF-type one from the given gid when it
 * is missing. It then builds the message with MessageFactory.createSyncMessage and an offline
 * flag, and sends it. Any exception in these steps is rethrown as IllegalArgumentException
 * carrying the original message, while a null or empty map just returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 自定义消息Component调用接口
 */
public class ReceiveEvent_SyncMessage extends ReceiveEvent_Base {

    private static final String HANDLE_SYNC_MESSAGE = "send_customIMMessage";
    private static final String SEND_SYNC_MESSAGE = "sendSyncMessage";

    public ReceiveEvent_SyncMessage() {
        super(HANDLE_SYNC_MESSAGE, SEND_SYNC_MESSAGE, false);
    }

    /**
     * 自定义消息接口
     */
    private MapScriptable sendSyncMessage(Context context, MapScriptable par) {
        if (par == null || par.isEmpty()) {
            Logger.w("imComponent", "sendSyncMessage par is null or empty");
            return null;
        }

        Logger.d("imComponent", "sendSyncMessage par=" + par.toString());

        try {
            //conversation
            String conversationId = par.get("conversationId").toString();
            IConversation sdpConversation = _IMManager.instance.getConversation(conversationId);
            if (sdpConversation == null) {
                // gid is read only when the conversation does not exist yet, so later messages to
                // the same conversation need no gid.
                String gid = par.get("gid").toString();
                sdpConversation = _IMManager.instance.createConversation(conversationId, gid, EntityGroupType.CNF);
                if (sdpConversation == null) {
                    throw new IllegalArgumentException("unknown conversation id:" + conversationId + ",gid:" + gid);
                }
            }

            //message
            String msg = par.get("msg").toString();
            // The presence of the "offline" key counts, unless its value is false, in which case
            // the message is not sent as offline.
            boolean offline = par.containsKey("offline") && !"false".equalsIgnoreCase(String.valueOf(par.get("offline")));

            // For example, offline="FALSE" gives false, offline="yes" or a null value (read as
            // "null") gives true, and no offline key gives false.
            ISDPMessage sdkMessage = MessageFactory.createSyncMessage(msg, offline);

            //send
            sdpConversation.sendMessage(sdkMessage);

        } catch (Exception ex) {
            if (ex == null) {
                throw new IllegalArgumentException("");
            }

            // Only the message text of the original exception is kept in the new one.
            throw new IllegalArgumentException(ex.getMessage());
        }

        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return sendSyncMessage(context, param);
    }

}
