/*
 * Add-friend menu entry, sorted under "friend" and shown only in the overflow, that opens the
 * add-friend screen.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.friend.utils.AddFriendManager;
import com.nd.sdp.android.common.res.StyleUtils;

public class TitleMenu_AddFrnd extends TitleMenu_Base {
    @Override
    public String getLabel(Context context) {
        // Needs a non-null context to resolve the string resource.
        return context.getString(R.string.im_chat_add_friend);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_friends;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "添加好友");
        // After the click event is logged, the context is converted by
        // StyleUtils.contextThemeWrapperToActivity and handed to AddFriendManager, which starts
        // the add-friend screen.
        AddFriendManager.startAddFriendActivity(StyleUtils.contextThemeWrapperToActivity(context));
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getSortName() {
        return "friend";
    }
}
