/*
 * Runs one TypeSearcher over recent conversations and provides helpers shared by the type
 * searchers. search takes the list given at construction, or all conversations when none was
 * given. It sorts that list in place by IConversation's natural ordering and passes it on with the
 * keyword and the needMoreInfo flag.
 */
package com.nd.module_im.search_v2.recent;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class RecentSearcher<T extends SearchResult> {

    private final TypeSearcher<T> mTypeSearcher;

    @Nullable
    private List<IConversation> mConversationList;

    public RecentSearcher(TypeSearcher<T> typeSearcher) {
        this(typeSearcher, null);
    }

    public RecentSearcher(TypeSearcher<T> typeSearcher, @Nullable List<IConversation> conversationList) {
        mTypeSearcher = typeSearcher;
        mConversationList = conversationList;
    }

    public List<T> search(String keyword, boolean needMoreInfo) {
        List<IConversation> conversationList =  mConversationList;
        if (mConversationList == null) {
            conversationList = ConversationUtils.getAllConversations();
        }

        if (conversationList != null) {
            // The sort happens in place, so a list supplied at construction is reordered for its
            // owner too.
            Collections.sort(conversationList);
        }

        return mTypeSearcher.search(conversationList, keyword, needMoreInfo);
    }

    /**
     * Returns true for the group, friend and PSP agent kinds, which the group, person and
     * official-account searchers skip.
     */
    public static boolean isNeedFilter(MessageEntity messageEntity) {
        if (messageEntity == MessageEntity.GROUP_AGENT || messageEntity == MessageEntity.FRIEND_AGENT
                || messageEntity == MessageEntity.PSP_AGENT) {
            return true;
        }
        return false;
    }

    public static String strToUpperCase(String str) {
        // Null and empty strings come back unchanged; any other string is upper-cased with the
        // default locale.
        return !TextUtils.isEmpty(str) ? str.toUpperCase() : str;
    }

}
