/*
 * Declares a search of one result type over a given list of recent conversations, driven by a
 * keyword.
 */
package com.nd.module_im.search_v2.recent;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 在最近会话中按一种类型搜索
 */
public interface TypeSearcher<T extends SearchResult> {
    List<T> search(List<IConversation> conversationList, String keyword, boolean needMoreInfo);
}
