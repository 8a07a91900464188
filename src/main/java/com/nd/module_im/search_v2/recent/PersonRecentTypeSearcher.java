/*
 * Finds recent one-to-one conversations whose user matches the keyword. Each conversation's
 * MessageEntity is resolved, and agent kinds filtered by RecentSearcher.isNeedFilter are skipped.
 * Only MessageEntity.PERSON goes on to a User lookup in the USER contact cache. Users that
 * SearchUtils.matchUser accepts become PersonResults built by fromConversation, then get a display
 * nickname and, when needMoreInfo is set, an organization code and node name. The list is sorted
 * before it is returned.
 */
package com.nd.module_im.search_v2.recent;

import android.text.TextUtils;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PersonRecentTypeSearcher implements TypeSearcher<PersonResult> {

    @Override
    public List<PersonResult> search(List<IConversation> conversationList, String keyword, boolean needMoreInfo) {
        List<PersonResult> resultList = new ArrayList<>();
        if (conversationList != null && conversationList.size() > 0) {
            for (IConversation conversation : conversationList) {
                MessageEntity messageEntity = MessageEntity.getType(conversation.getChatterURI(),
                        ConversationUtils.isGroupConversation(conversation));
                if (RecentSearcher.isNeedFilter(messageEntity)) {
                    continue;
                }
                if (messageEntity == MessageEntity.PERSON) {
                    User user = null;
                    try {
                        // With an empty keyword the cache is read through its blocking get; with a
                        // real keyword only getFromCache is used. If that lookup gives no user,
                        // the conversation is not matched, and lookup errors are logged and leave
                        // user null, which skips it.
                        if (TextUtils.isEmpty(keyword)) {
                            user = ContactCacheManager.getInstance().<User>getCache(ContactCacheType.USER).get(conversation.getChatterURI()).toBlocking().first().second;
                        } else {
                            user = ContactCacheManager.getInstance().<User>getCache(ContactCacheType.USER).getFromCache(conversation.getChatterURI());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (user != null) {
                        MatchTypes matchTypes = SearchUtils.matchUser(keyword,
                                user);
                        if (matchTypes != MatchTypes.NO_MATCH) {
                            // fromConversation leaves the nickname null, so it is filled here from
                            // UserHelper's display name.
                            String nickName = UserHelper.getUserDisplayName(user);
                            PersonResult personResult = fromConversation(conversation, user, needMoreInfo, matchTypes);
                            personResult.appendNickname(nickName);

                            // Reads org_user_code and node_name again from the user's org extra
                            // info and appends them to the result; when needMoreInfo is false
                            // neither field is touched.
                            if (needMoreInfo) {
                                String orgCode = null;
                                String nodeName = null;
                                Map<String, Object> orgExInfo = user.getOrgExInfo();
                                if (orgExInfo != null) {
                                    orgCode = (String) orgExInfo.get("org_user_code");

                                    nodeName = (String) orgExInfo.get("node_name");
                                }

                                personResult.appendNodeName(nodeName);
                                personResult.appendOrgCode(orgCode);
                            }

                            resultList.add(personResult);
                        }
                    }
                }
            }
            // Sorting runs only when the input list was non-empty, and uses PersonResult's natural
            // ordering.
            Collections.sort(resultList);
        }

        return resultList;
    }

    /**
     * Builds the base result keyed by the conversation's chatter URI, with its conversation id and
     * match type. Org code and node name are filled from the org extra info only when needMoreInfo
     * is true and the user is non-null. The map values must be Strings, or the casts throw
     * ClassCastException.
     */
    private static PersonResult fromConversation(IConversation c, User user, boolean needMoreInfo,
                                                 MatchTypes matchTypes) {

        String orgCode = null;
        String nodeName = null;
        if (needMoreInfo && user != null) {

            Map<String, Object> orgExInfo = user.getOrgExInfo();
            if (orgExInfo != null) {
                orgCode = (String) orgExInfo.get("org_user_code");

                nodeName = (String) orgExInfo.get("node_name");
            }
        }

        return new PersonResult.Builder(c.getChatterURI()).convId(c.getConversationId())
                .nickname(null).orgCode(orgCode).nodeName(nodeName).matchTypes(matchTypes).build();
    }
}
