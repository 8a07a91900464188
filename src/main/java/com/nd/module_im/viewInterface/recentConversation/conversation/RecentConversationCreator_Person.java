/*
 * Supplies person conversation items to the recent conversation list through the creator
 * interface.
 */
package com.nd.module_im.viewInterface.recentConversation.conversation;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.bean.RecentConversation_Person;

/**
 * 创建个人会话项
 */
public class RecentConversationCreator_Person implements IRecentConversationCreator {
    @Override
    public RecentConversation createConversation() {
        // Returns a new instance on every call; nothing is cached or shared.
        return new RecentConversation_Person();
    }
}
