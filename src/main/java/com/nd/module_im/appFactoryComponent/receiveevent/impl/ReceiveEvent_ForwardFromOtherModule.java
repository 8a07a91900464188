/*
 * Deprecated handler that turns forwarded-message parameters from another module into an IM
 * message and opens the contact picker to choose where to forward it. Any exception while building
 * the message or starting the picker is printed and swallowed. The call always returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.util.ChatForwardMessageManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 其他模块转发消息
 */
@Deprecated
public class ReceiveEvent_ForwardFromOtherModule extends ReceiveEvent_Base {

    /** 消息名：其他模块转发消息 * */
    private static final String EVENT_FORWARD_FROM_OTHER_MODULE = "forward_from_other_module";

    /** 处理：其他模块转发消息 * */
    private static final String DISPOSE_FORWARD_FROM_OTHER_MODULE = "forwardMessageFromOtherModule";

    public ReceiveEvent_ForwardFromOtherModule() {
        super(EVENT_FORWARD_FROM_OTHER_MODULE, DISPOSE_FORWARD_FROM_OTHER_MODULE, false);
    }

    private MapScriptable forwardMessageFromOtherModule(Context context, MapScriptable par) {
        if (par == null || par.isEmpty()) {
            return null;
        }

        try {
            ISDPMessage message = ChatForwardMessageManager.INSTANCE.createMessageByForward(par);
            // When createMessageByForward gives null, the picker is skipped and nothing is logged.
            if (message != null) {
                SelectContactManager.startSelectContactActivityByForward(context, message, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return forwardMessageFromOtherModule(context, param);
    }

}
