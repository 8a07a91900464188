/*
 * Describes the agent category of the chat search: its labels, where its results come from, and
 * what a click on a result does. Both the provider list and the recent search are fed with the
 * conversations returned by ConversationUtils.getAllAgentConversations, each wrapped with an
 * AgentRecentTypeSearcher. A click is handed to a fresh instance of the action class given to the
 * constructor.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.AgentResult;
import com.nd.module_im.search_v2.provider.RecentSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.AgentRecentTypeSearcher;
import com.nd.module_im.search_v2.recent.RecentSearcher;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class AgentType implements ISearchType<AgentResult> {

    /**
     * Built on the first getSearchProvider call and then reused, so the conversation list it holds
     * is the one read at that moment.
     */
    private ArrayList<SearchProvider<AgentResult>> mSearchProvider;


    private final Class<SearchTypeGenerator.OnSendMsgAgentClick> mOnSendMsgAgentClickClass;

    public AgentType(Class<SearchTypeGenerator.OnSendMsgAgentClick> onSendMsgAgentClickClass) {
        mOnSendMsgAgentClickClass = onSendMsgAgentClickClass;
    }

    @Override
    public int getSubtypeResID() {
        return R.string.im_chat_search_agent;
    }

    @Override
    public ArrayList<SearchProvider<AgentResult>> getSearchProvider() {
        if (mSearchProvider == null) {
            mSearchProvider = new ArrayList<>();
            List<IConversation> allAgentConversations = ConversationUtils.getAllAgentConversations();
            mSearchProvider.add(new RecentSearchProvider<AgentResult>(new
                    AgentRecentTypeSearcher(), allAgentConversations));
        }
        return mSearchProvider;
    }

    @Override
    public boolean onClick(View view, AgentResult searchResult, Bundle bundle) {
        try {
            // Each click reflectively creates a new action through its no-argument constructor; if
            // that fails, the trace is printed and false tells the caller the click was not
            // handled.
            OnSearchResultClick<AgentResult> action = mOnSendMsgAgentClickClass.newInstance();
            action.onClick(view, searchResult, bundle);
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<AgentResult> searchRecentList(Context context, String key, boolean moreCount) {
        // Unlike the cached provider, this reads the agent conversations again on every call, so
        // conversations added later are searched too.
        List<IConversation> allAgentConversations = ConversationUtils.getAllAgentConversations();
        return new RecentSearcher<AgentResult>(new
                AgentRecentTypeSearcher(), allAgentConversations).search(key,
                moreCount);
    }

    @Override
    public int getSectionName() {
        return R.string.im_chat_search_agent;
    }

    @Override
    public int getRecentSectionName() {
        // Returns 0 rather than a string resource id, as PspType and RecentType also do.
        return 0;
    }

    @Override
    public boolean canSearchMoreInSectionSearch() {
        return false;
    }

    @Override
    public int getSectionCount() {
        return 3;
    }
}
