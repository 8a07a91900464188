/*
 * Adapts a TypeSearcher to the SearchProvider interface for recent conversations. Each search
 * takes the list passed at construction or, when none was given, a fresh list from
 * ConversationUtils.getAllConversations. It then delegates to the type searcher with needMoreInfo
 * set to true.
 */
package com.nd.module_im.search_v2.provider;

import android.support.annotation.Nullable;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.recent.TypeSearcher;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 搜索最近聊天的一个provider
 * RecentSearchProvider
 *
 * @param <T> 搜索结果类型
 */
public class RecentSearchProvider<T extends SearchResult> implements SearchProvider<T> {
    public final TypeSearcher<T> mRecentSearcher;

    @Nullable
    private final List<IConversation> mConversations;

    /**
     * 构造函数
     *
     * @param recentSearcher 按类型搜索会话的搜索器
     */
    public RecentSearchProvider(TypeSearcher<T> recentSearcher) {
        this(recentSearcher, null);
    }

    /**
     * 构造函数
     *
     * @param recentSearcher 同上
     * @param conversations 从外部传入的会话信息
     */
    public RecentSearchProvider(TypeSearcher<T> recentSearcher, @Nullable List<IConversation> conversations) {
        mRecentSearcher = recentSearcher;
        mConversations = conversations;
    }



    @Override
    public List<T> search(String keyword, int offset, int limit) throws Throwable {

        List<IConversation> conversationList;
        // A null list at construction means the full conversation list is fetched again on every
        // search; it is passed on without being sorted here.
        if (mConversations == null) {
            conversationList = ConversationUtils.getAllConversations();
        } else {
            conversationList = mConversations;
        }

        return mRecentSearcher.search(conversationList, keyword, true);
    }

    @Override
    public boolean supportPage() {
        return false;
    }
}
