/*
 * Factory for one kind of recent conversation item.
 */
package com.nd.module_im.viewInterface.recentConversation.conversation;

import com.nd.module_im.im.bean.RecentConversation;

/**
 * 创建一类会话（个人、群、应用…）的最近会话项
 */
public interface IRecentConversationCreator {
    RecentConversation createConversation();
}
