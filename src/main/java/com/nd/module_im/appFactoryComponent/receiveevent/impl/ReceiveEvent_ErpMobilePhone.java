/*
 * Passes the ERP phone-number reply on to the in-process EventBus under a different event name,
 * with the received map unchanged as the payload.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.android.commons.bus.EventBus;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * ERP 返回用户的手机号（workId、mobile）：转给等着它的聊天页（快捷电话）
 */
public class ReceiveEvent_ErpMobilePhone extends ReceiveEvent_Base {
    /** 消息名：ERP 返回用户手机号 */
    private static final String EVENT_ERP_MOBILE_PHONE = "im_event_receive_erp_mobile_phone";
    /** 处理：收到手机号 */
    private static final String DISPOSE_ERP_MOBILE_PHONE = "receiveErpMobilePhone";
    /** 聊天页在 EventBus 上等的事件 */
    private static final String EVENT_BUS_ERP_MOBILE_PHONE = "event_bus_receive_erpmobile_phone";

    public ReceiveEvent_ErpMobilePhone() {
        // The handler is asynchronous and never builds a reply of its own.
        super(EVENT_ERP_MOBILE_PHONE, DISPOSE_ERP_MOBILE_PHONE, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        if (param != null) {
            // Only the name changes between the incoming event and the EventBus post, and a null
            // map is dropped without posting.
            EventBus.postEvent(EVENT_BUS_ERP_MOBILE_PHONE, param);
        }
        return null;
    }
}
