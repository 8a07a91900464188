/*
 * Turns SDK conversations into recent-list rows; create signals a conversation it cannot map by
 * throwing RecentConversationFactory.CreateRecentConversationException.
 */
package com.nd.module_im.im.viewmodel;

import android.support.annotation.NonNull;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 由会话生成最近会话列表的项
 */
public interface IRecentConversationFactory {

    IRecentConversation create(@NonNull IConversation conversation) throws RecentConversationFactory.CreateRecentConversationException;

    /** 订阅号合在一起的那一项，以最近的订阅号会话为准 */
    IRecentConversation createSubPspGroup(@NonNull IConversation currentLastConversation);
}
