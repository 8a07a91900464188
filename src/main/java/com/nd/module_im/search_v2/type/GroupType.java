/*
 * Describes the group category of the chat search: section labels, a GroupSearchProvider as the
 * only result source, a recent-group search through GroupRecentTypeSearcher, and click handling by
 * the action class passed in. Nothing is cached; each call builds its objects anew.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.provider.GroupSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.GroupRecentTypeSearcher;
import com.nd.module_im.search_v2.recent.RecentSearcher;

import java.util.ArrayList;
import java.util.List;

public class GroupType implements ISearchType<GroupResult> {

    private final Class<? extends OnSearchResultClick<GroupResult>> mOnSearchResultClickClass;

    public GroupType(Class<? extends OnSearchResultClick<GroupResult>> onSearchResultClickClass) {
        mOnSearchResultClickClass = onSearchResultClickClass;
    }

    @Override
    public int getSubtypeResID() {
        return R.string.im_chat_select_a_group;
    }

    @Override
    public ArrayList<SearchProvider<GroupResult>> getSearchProvider() {
        // A new one-element list is built on every call, unlike AgentType, which caches its list.
        ArrayList<SearchProvider<GroupResult>> searchProviders = new ArrayList<>();
        searchProviders.add(new GroupSearchProvider());
        return searchProviders;
    }

    @Override
    public boolean onClick(View view, GroupResult searchResult, Bundle extras) {
        try {
            // A new action is created per click; on InstantiationException or
            // IllegalAccessException the trace is printed and false is returned instead of true.
            OnSearchResultClick<GroupResult> action = mOnSearchResultClickClass.newInstance();
            action.onClick(view, searchResult, extras);
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<GroupResult> searchRecentList(Context context, String key, boolean moreCount) {
        // The RecentSearcher here is given only the type searcher, with no conversation list,
        // unlike AgentType.
        return new RecentSearcher<GroupResult>(new GroupRecentTypeSearcher()).search(key, moreCount);
    }

    @Override
    public int getSectionName() {
        return R.string.im_chat_group;
    }

    @Override
    public int getRecentSectionName() {
        return R.string.im_chat_recent_groups;
    }

    @Override
    public boolean canSearchMoreInSectionSearch() {
        // True here, while AgentType and RecentType return false.
        return true;
    }

    @Override
    public int getSectionCount() {
        return 4;
    }
}
