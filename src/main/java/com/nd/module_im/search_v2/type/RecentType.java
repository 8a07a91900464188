/*
 * Wraps any TypeSearcher as a search type of its own, for whatever result class T it produces. The
 * constructor wraps the searcher in a RecentSearchProvider once, and getSearchProvider exposes it
 * as a one-element list built on first use and reused after. Clicks go to a new instance of the
 * given action class, and the type supplies no recent list or recent section of its own.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.RecentSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.TypeSearcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecentType<T extends SearchResult> implements ISearchType<T>, Serializable {
    private ArrayList<SearchProvider<T>> mSearchProviders;
    /**
     * Created in the constructor, so every call to getSearchProvider returns the same provider
     * object.
     */
    private RecentSearchProvider<T> mRecentSearchProvider;

    private final Class<? extends OnSearchResultClick<T>> mOnSearchResultClickClass;

    public RecentType(TypeSearcher<T> recentSearchProvider,
                      Class<? extends OnSearchResultClick<T>> onSearchResultClickClass) {
        mOnSearchResultClickClass = onSearchResultClickClass;
        mRecentSearchProvider = new RecentSearchProvider<>(recentSearchProvider);
    }

    @Override
    public int getSubtypeResID() {
        return 0;
    }

    @Override
    public ArrayList<SearchProvider<T>> getSearchProvider() {
        if (mSearchProviders == null) {
            mSearchProviders = new ArrayList<>();
            mSearchProviders.add(mRecentSearchProvider);
        }
        return mSearchProviders;
    }

    @Override
    public boolean onClick(View view, T searchResult, Bundle extras) {
        try {
            // Same reflective pattern as the other types: a new action per click, and false if it
            // cannot be created.
            OnSearchResultClick<T> action = mOnSearchResultClickClass.newInstance();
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
    public List<T> searchRecentList(Context context, String key, boolean moreCount) {
        // No recent list is computed here; callers receive null, not an empty list.
        return null;
    }

    @Override
    public int getSectionName() {
        return
                R.string.im_chat_search_type_usually;
    }

    @Override
    public int getRecentSectionName() {
        return 0;
    }

    @Override
    public boolean canSearchMoreInSectionSearch() {
        return false;
    }

    @Override
    public int getSectionCount() {
        return 4;
    }
}
