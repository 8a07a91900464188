/*
 * Group-chat top menu entry, keyed "setting", that fires a tracked event and then opens the group
 * detail screen for a result.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatTopMenu_GRP_Setting implements IChatTopMenu {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_setting);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_setting;
    }

    @Override
    public String getSortName() {
        return "setting";
    }

    @Override
    public void onClick(Context context, IConversation conversation) {
        // The event fires before the screen starts. Its label is the Chinese text for group
        // settings.
        EventAspect.triggerEvent("IM_group_talk_news","群组设置");
        // The screen is started for a result on the Activity unwrapped from the context. The
        // chatter URI must parse as a long group id.
        GroupDetailActivity.startForResult(StyleUtils.contextThemeWrapperToActivity(context), Long.parseLong(conversation.getChatterURI()));
    }

    @Override
    public MessageEntity getConvType() {
        return MessageEntity.GROUP;
    }
}
