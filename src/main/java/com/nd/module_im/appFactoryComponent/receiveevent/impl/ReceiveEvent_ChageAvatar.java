/*
 * Handles the user-center avatar-changed event by removing the current user's person avatar from
 * the cache in AvatarManger; it ignores the parameters and returns nothing.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 当前用户换了头像：丢掉缓存的旧头像
 */
public class ReceiveEvent_ChageAvatar extends ReceiveEvent_Base {
    /** 消息名：用户中心头像修改成功 */
    private static final String EVENT_CHANGE_AVATAR = "uc_on_change_avatar_success";
    /** 处理：头像修改 */
    private static final String DISPOSE_CHANGE_AVATAR = "changeAvatar";

    public ReceiveEvent_ChageAvatar() {
        // false marks the handler as asynchronous, and it gives no reply.
        super(EVENT_CHANGE_AVATAR, DISPOSE_CHANGE_AVATAR, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        // The removal targets the PERSON entity type and the URI from
        // IMGlobalVariable.getCurrentUri().
        AvatarManger.instance.removeCache(MessageEntity.PERSON, IMGlobalVariable.getCurrentUri());
        return null;
    }
}
