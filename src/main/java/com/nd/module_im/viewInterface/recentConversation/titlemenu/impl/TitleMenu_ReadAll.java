/*
 * Mark-all-read menu entry, sort key "readall", registered only when
 * IMComConfig.getRecentContactRightBtnVisible() is true. A click marks every conversation read
 * through ConversationUtils.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;

public class TitleMenu_ReadAll extends TitleMenu_Base {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_set_all_msg_read);
    }

    @Override
    public int getIcon() {
        return R.drawable.general_top_icon_read_android;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "全部已阅");
        // The action itself does not use the context; the context only gates it, so a null context
        // logs the click without marking anything read.
        if (context != null) {
            ConversationUtils.setAllConversationRead();
        }
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getSortName() {
        return "readall";
    }
}
