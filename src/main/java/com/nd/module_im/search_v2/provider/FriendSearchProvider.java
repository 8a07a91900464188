/*
 * Searches the current user's friends by keyword in a single pass. search loads the friend list
 * from the IM manager and hands it to searchFriend. searchFriend resolves each friend's user id to
 * a User through the contact cache, scores it with SearchUtils.matchUser and returns the matches
 * sorted. A null friend list makes search return null instead of a list.
 */
package com.nd.module_im.search_v2.provider;

import android.support.annotation.NonNull;

import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 我的好友搜索，目前靠cache中的数值进行搜索
 */
public class FriendSearchProvider implements SearchProvider<PersonResult> {
    @Override
    public List<PersonResult> search(String keyword, int offset, int limit) {
        List<Friend> friends = _IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1).getList();

        return friends != null ? searchFriend(keyword, friends) : null;
    }

    @Override
    public boolean supportPage() {
        return false;
    }

    @NonNull
    public List<PersonResult> searchFriend(String pKeyWord, List<Friend> pMFriendList) {
        // The keyword must not be null; it is lower-cased once here so every user is matched
        // against the same key.
        String queryKey = pKeyWord.toLowerCase();
        List<PersonResult> result = new ArrayList<>();

        long uid;
        for (Friend friend : pMFriendList) {
            User user = null;
            try {
                // Friends whose user id is not a decimal long are logged and skipped, so they
                // never reach the cache lookup.
                uid = Long.valueOf(friend.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            try {
                // Blocks until the USER cache emits its first value for this id; if that throws,
                // the error is logged and user stays null when it reaches matchUser.
                user = ContactCacheManager.getInstance().<User>getCache(ContactCacheType.USER).get(String.valueOf(uid)).map(CacheValue.toValue()).toBlocking().first();
            } catch (Exception e) {
                e.printStackTrace();
            }

            MatchTypes matchTypes = SearchUtils.matchUser(queryKey, user);
            if (matchTypes != MatchTypes.NO_MATCH) {
                result.add(PersonResult.fromUser(user, matchTypes));
            }

        }
        // Orders the matches by PersonResult's natural ordering.
        Collections.sort(result);
        return result;
    }
}
