/*
 * Opens the virtual-organization picker when the select-org event arrives, starting from the
 * virtual root and ignoring the event's param.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.android.mycontact.VOrgTreeManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 登录后选择所在的组织（用户中心发出）
 */
public class ReceiveEvent_SelOrg extends ReceiveEvent_Base {
    /** 消息名：选择组织 */
    private static final String EVENT_SELECT_ORG = "im_select_org";
    /** 处理：选择组织 */
    private static final String DISPOSE_SELECT_ORG = "selectOrg";

    public ReceiveEvent_SelOrg() {
        super(EVENT_SELECT_ORG, DISPOSE_SELECT_ORG, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        // The event's context starts the picker, and no result map is returned.
        VOrgTreeManager.getInstance().startSelVOrg(context, VOrgTreeManager.SEL_VORG_MODE_SEL_FROM_VROOT, null);
        return null;
    }
}
