/*
 * Supplies file assistant conversation items to the recent conversation list through the creator
 * interface.
 */
package com.nd.module_im.viewInterface.recentConversation.conversation;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.bean.RecentConversation_FileAssistant;

/**
 * 创建文件助手会话项
 */
public class RecentConversationCreator_FileAssistant implements IRecentConversationCreator {
    @Override
    public RecentConversation createConversation() {
        // Returns a new instance on every call; nothing is cached or shared.
        return new RecentConversation_FileAssistant();
    }
}
