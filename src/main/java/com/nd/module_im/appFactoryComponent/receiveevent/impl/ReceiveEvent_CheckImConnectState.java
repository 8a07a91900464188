/*
 * Answers a connection-state query by reading the IM SDK's current connection status, reducing it
 * to a number and sending it through IMComponent.notifyImConnectState. The event call itself
 * returns null, so the answer travels only through that notification.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * 查询IM连接状态
 */
public class ReceiveEvent_CheckImConnectState extends ReceiveEvent_Base {
    /** 消息名：查询连接状态 * */
    private static final String EVENT_CHECK_IM_STATE = "im_event_query_connect_status_request";

    /** 处理：查询连接状态 * */
    private static final String CHECK_IM_STATE = "checkImState";

    public ReceiveEvent_CheckImConnectState() {
        super(EVENT_CHECK_IM_STATE, CHECK_IM_STATE, false);
    }

    /**
     * Maps CONNECT or RECEIVING to 2, CONNECTING to 1 and DISCONNECT to 0. Any other constant
     * keeps the initial 0, so it is reported the same as disconnected.
     */
    private int getConState(IMConnectionStatus status) {
        int state = 0;
        switch (status) {
            case CONNECT:
            case RECEIVING:
                state = 2;
                break;
            case CONNECTING:
                state = 1;
                break;
            case DISCONNECT:
                state = 0;
                break;
        }

        return state;
    }

    private void checkImState(Context context) {
        IMConnectionStatus status = _IMManager.instance.getIMConnectStatus();
        IMComponent.notifyImConnectState(context, getConState(status));
    }
    
    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        checkImState(context);
        return null;
    }

}
