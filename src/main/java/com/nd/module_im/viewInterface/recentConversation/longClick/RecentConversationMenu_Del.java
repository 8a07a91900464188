/*
 * Menu entry labelled delete that records an analytics event and then asks the conversation passed
 * to the constructor to delete itself.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.viewmodel.IRecentConversation;

/**
 * 删除
 */
public class RecentConversationMenu_Del implements IRecentConversationLongClickMenu {

    private IRecentConversation mConversation;

    public RecentConversationMenu_Del(IRecentConversation conversation) {
        mConversation = conversation;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_delete);
    }

    @Override
    public void onClick(View view) {
        // HA 事件：最近联系人-删除
        EventAspect.triggerEvent("IM_home_news", "删除");
        mConversation.delete();
    }

}
