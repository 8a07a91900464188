/*
 * Creates the grouped subscription-account conversation; each call returns a new instance whose
 * child list starts empty.
 */
package com.nd.module_im.psp.IMRelevant;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.viewInterface.recentConversation.conversation.IRecentConversationCreator;

/**
 * 类名：RecentConversationCreator_SubPspGroup
 * 类功能描述： 创建订阅号组会话的creator，{@link IRecentConversationCreator}
 */
public class RecentConversationCreator_SubPspGroup implements IRecentConversationCreator {
    @Override
    public RecentConversation createConversation() {
        return new RecentConversation_SubPspGroup();
    }
}
