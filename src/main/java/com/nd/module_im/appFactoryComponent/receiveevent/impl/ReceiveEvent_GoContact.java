/*
 * Opens the contacts screen with the same helper call, and the same true flag, as the goPage of
 * the contact page; it ignores the parameters and returns no reply.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 其他模块打开通讯录（带返回按钮）
 */
public class ReceiveEvent_GoContact extends ReceiveEvent_Base {
    /** 消息名：进入通讯录 */
    private static final String EVENT_GO_CONTACT = "im_event_go_contact";
    /** 处理：进入通讯录 */
    private static final String DISPOSE_GO_CONTACT = "goContact";

    public ReceiveEvent_GoContact() {
        // The handler is asynchronous, with no reply map.
        super(EVENT_GO_CONTACT, DISPOSE_GO_CONTACT, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        ActivityUtil.gotoContactActivity(context, true);
        return null;
    }
}
