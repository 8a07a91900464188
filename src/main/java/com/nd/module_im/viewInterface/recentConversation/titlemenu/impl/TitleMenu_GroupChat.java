/*
 * Start-group-chat menu entry, sort key "group", that opens member selection wired to a
 * CreateGroupActivity.CreateGroupAction.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.CreateGroupActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;

import java.util.ArrayList;

/**
 * 发起群聊
 */
public class TitleMenu_GroupChat extends TitleMenu_Base {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_add_group);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_group;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "发起群聊");
        // Logging happens before the null check, so a null context still records the click.
        if (context != null) {
            // A fresh one-entry list holding IMGlobalVariable.getCurrentUri() is built on each
            // click and passed to SelectMemberActivity as unchangeUris.
            ArrayList<String> unchangeUris = new ArrayList<>();
            unchangeUris.add(IMGlobalVariable.getCurrentUri());
            SelectMemberActivity.start(context, unchangeUris, new CreateGroupActivity.CreateGroupAction());
        }
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getSortName() {
        return "group";
    }
}
