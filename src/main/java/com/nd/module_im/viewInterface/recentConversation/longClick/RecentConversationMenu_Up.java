/*
 * Long-press entry that pins or unpins a recent conversation. A conversation counts as pinned when
 * its top time is above 0; the label and the click both read this, so the label offers unpin for a
 * pinned conversation and pin otherwise.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

/**
 * 置顶
 */
public class RecentConversationMenu_Up implements IRecentConversationLongClickMenu {

    @NonNull
    private IRecentConversation mConversation;

    public RecentConversationMenu_Up(@NonNull IRecentConversation iRecentConversation) {
        mConversation = iRecentConversation;
    }

    @Override
    public String getLabel(Context context) {
        // 置顶标识
        Boolean isUp = ConversationUtils.getTopTime(mConversation.getConversation()) > 0L;

        if (isUp) {
            return context.getString(R.string.im_chat_recent_conversation_up_cancel);
        } else {
            return context.getString(R.string.im_chat_recent_conversation_up);
        }
    }

    @Override
    public void onClick(View view) {
        IConversation conversation = mConversation.getConversation();

        // Example: a top time of 5 unpins by writing 0, while a top time of 0 pins by writing the
        // current time in milliseconds.
        if (ConversationUtils.getTopTime(conversation) > 0L) {
            // HA 事件：最近联系人-取消置顶
            EventAspect.triggerEvent("IM_home_news", "取消置顶");
            // 取消置顶
            IConversationExt_Up up = conversation.getExtraInfo(IConversationExt_Up.class);
            // When the conversation has no IConversationExt_Up extra, neither this branch nor the
            // pin branch changes or saves anything.
            if (up != null) {
                up.setUpTime(0L);
                conversation.saveOrUpdateExtraInfo(up);
            }

        } else {
            // HA 事件：最近联系人-置顶
            EventAspect.triggerEvent("IM_home_news", "置顶");
            // 置顶
            IConversationExt_Up up = conversation.getExtraInfo(IConversationExt_Up.class);
            if (up != null) {
                // The pin time is the current clock value, and the change is persisted through
                // saveOrUpdateExtraInfo.
                up.setUpTime(System.currentTimeMillis());
                conversation.saveOrUpdateExtraInfo(up);
            }
        }
    }

}
