/*
 * Menu entry that records an analytics event and marks every message of the wrapped conversation
 * read, passing only its conversation id to ConversationUtils.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;

/**
 * 设置已读
 */
public class RecentConversationMenu_Read implements IRecentConversationLongClickMenu {

    /**
     * Declared non-null; onClick dereferences it without a check.
     */
    @NonNull
    private IRecentConversation mConversation;

    public RecentConversationMenu_Read(@NonNull IRecentConversation conversation) {
        mConversation = conversation;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_recent_conversation_read);
    }

    @Override
    public void onClick(View view) {
        // HA 事件：最近联系人-已阅
        EventAspect.triggerEvent("IM_home_news", "已阅");
        ConversationUtils.setAllMessageRead(mConversation.getConversationId());
    }
}
