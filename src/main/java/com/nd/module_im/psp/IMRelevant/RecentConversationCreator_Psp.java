/*
 * Factory that hands out a new RecentConversation_Psp on each createConversation call, for the
 * recent-conversation list.
 */
package com.nd.module_im.psp.IMRelevant;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.viewInterface.recentConversation.conversation.IRecentConversationCreator;

/**
 * 创建公众号会话项
 */
public class RecentConversationCreator_Psp implements IRecentConversationCreator {
    @Override
    public RecentConversation createConversation() {
        return new RecentConversation_Psp();
    }
}
