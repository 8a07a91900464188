/*
 * Describes the contact category of the chat search. Results come from two providers, friends
 * first and then the organisation search, while recent contacts go through a RecentSearcher with a
 * PersonRecentTypeSearcher. A click is passed to a new instance of the action class given to the
 * constructor; unlike the other types here, a null class is allowed and simply leaves the click
 * unhandled.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.provider.FriendSearchProvider;
import com.nd.module_im.search_v2.provider.OrgSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.PersonRecentTypeSearcher;
import com.nd.module_im.search_v2.recent.RecentSearcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonType implements ISearchType<PersonResult>, Serializable {

    private final Class<? extends OnSearchResultClick<PersonResult>> mOnSearchResultClickClass;

    public PersonType(Class<? extends OnSearchResultClick<PersonResult>> onSearchResultClickClass) {
        mOnSearchResultClickClass = onSearchResultClickClass;
    }

    @Override
    public int getSubtypeResID() {
        return R.string.im_chat_select_a_person;
    }

    @Override
    public ArrayList<SearchProvider<PersonResult>> getSearchProvider() {
        // Order matters for callers that walk the list: FriendSearchProvider is added before
        // OrgSearchProvider. The friend-only variant in SearchTypeGenerator overrides this to drop
        // the organisation provider.
        ArrayList<SearchProvider<PersonResult>> searchProviders = new ArrayList<>();
        searchProviders.add(new FriendSearchProvider());
        searchProviders.add(new OrgSearchProvider());
        return searchProviders;
    }

    @Override
    public boolean onClick(View view, PersonResult searchResult, Bundle extras) {
        try {
            // With no action class the method falls through to return false, so a PersonType built
            // with null never handles clicks.
            if (mOnSearchResultClickClass != null) {
                OnSearchResultClick<PersonResult> action = mOnSearchResultClickClass.newInstance();
                action.onClick(view, searchResult, extras);
                return true;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            // ignored: treated as not handled
        }
        return false;
    }

    @Override
    public List<PersonResult> searchRecentList(Context context, String key, boolean moreCount) {
        // Each call builds a new searcher; nothing is kept between searches.
        return new RecentSearcher<PersonResult>(new PersonRecentTypeSearcher()).search(key, moreCount);
    }

    @Override
    public int getSectionName() {
        return R.string.im_chat_search_type_contact;
    }

    @Override
    public int getRecentSectionName() {
        return R.string.im_chat_recent_contact;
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
