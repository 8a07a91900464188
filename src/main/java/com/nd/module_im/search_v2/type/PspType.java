/*
 * Describes the Psp category of the chat search: a single PspSearchProvider supplies results,
 * PspRecentTypeSearcher drives the recent search, and clicks are passed to a new instance of the
 * action class given to the constructor.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.provider.PspSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.PspRecentTypeSearcher;
import com.nd.module_im.search_v2.recent.RecentSearcher;

import java.util.ArrayList;
import java.util.List;

public class PspType implements ISearchType<PspResult> {

    private final Class<? extends OnSearchResultClick<PspResult>> mOnSearchResultClickClass;

    public PspType(Class<? extends OnSearchResultClick<PspResult>> onSearchResultClickClass) {
        mOnSearchResultClickClass = onSearchResultClickClass;
    }

    @Override
    public int getSubtypeResID() {
        return R.string.im_chat_select_a_psp;
    }

    @Override
    public ArrayList<SearchProvider<PspResult>> getSearchProvider() {
        // Rebuilt on each call, so callers get a fresh single-provider list every time.
        ArrayList<SearchProvider<PspResult>> searchProviders = new ArrayList<>();
        searchProviders.add(new PspSearchProvider());
        return searchProviders;
    }

    @Override
    public boolean onClick(View view, PspResult searchResult, Bundle extras) {
        try {
            // Reflective creation per click; the two reflection exceptions are printed and mapped
            // to false, while anything thrown by the action itself propagates to the caller.
            OnSearchResultClick<PspResult> action = mOnSearchResultClickClass.newInstance();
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
    public List<PspResult> searchRecentList(Context context, String key, boolean moreCount) {
        // A new RecentSearcher is built for each call and given no conversation list.
        return new RecentSearcher<PspResult>(new PspRecentTypeSearcher()).search(key, moreCount);
    }

    @Override
    public int getSectionName() {
        return R.string.im_psp_psp_name;
    }

    @Override
    public int getRecentSectionName() {
        // Returns 0 in place of a string resource id, whereas GroupType and PersonType return one.
        return 0;
    }

    @Override
    public boolean canSearchMoreInSectionSearch() {
        return true;
    }

    @Override
    public int getSectionCount() {
        return 4;
    }
}
