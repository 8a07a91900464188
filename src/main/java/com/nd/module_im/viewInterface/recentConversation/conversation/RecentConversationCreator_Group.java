/*
 * Supplies group conversation items to the recent conversation list through the creator interface.
 */
package com.nd.module_im.viewInterface.recentConversation.conversation;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.bean.RecentConversation_Group;

/**
 * 创建群会话项
 */
public class RecentConversationCreator_Group implements IRecentConversationCreator {
    @Override
    public RecentConversation createConversation() {
        // Returns a new instance on every call; nothing is cached or shared.
        return new RecentConversation_Group();
    }
}
