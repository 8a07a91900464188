/*
 * Finds recent group conversations that match a keyword. A conversation is skipped if its chatter
 * URI is not a long, if RecentSearcher.isNeedFilter rejects it, or if it is not
 * MessageEntity.GROUP. The rest are resolved to a Group through the GROUP contact cache. Each
 * resolved group is also stored in the static GroupCache under its numeric URI, and isMatchGroup
 * decides whether a GroupResult, always tagged START, is produced.
 */
package com.nd.module_im.search_v2.recent;

import android.support.v4.util.LongSparseArray;

import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupRecentTypeSearcher implements TypeSearcher<GroupResult> {
    /**
     * Static map from numeric group URI to Group, shared by all instances; a later search that
     * meets the same URI replaces the stored entry.
     */
    private static volatile LongSparseArray<Group> GroupCache = new LongSparseArray<>();

    @Override
    public List<GroupResult> search(List<IConversation> conversationList, String keyword, boolean needMoreInfo) {
        List<GroupResult> resultList = new ArrayList<>();
        if (conversationList != null && conversationList.size() > 0) {
            long contact;
            for (IConversation conversation : conversationList) {
                try {
                    // The URI must parse as a long, both to serve as the GroupCache key and to be
                    // searched at all; parse failures are logged and skipped.
                    contact = Long.valueOf(conversation.getChatterURI());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                MessageEntity messageEntity = MessageEntity.getType(conversation.getChatterURI(),
                        ConversationUtils.isGroupConversation(conversation));
                if (RecentSearcher.isNeedFilter(messageEntity)) {
                    continue;
                }
                if (messageEntity != MessageEntity.GROUP) {
                    continue;
                }
                // Blocks for the cache's first pair and takes its second element as the Group;
                // groups the cache cannot supply are skipped.
                Group group = ContactCacheManager.getInstance().<Group>getCache(ContactCacheType.GROUP).get(conversation.getChatterURI()).toBlocking().first().second;
                if (group == null) {
                    continue;
                }
                if (GroupCache == null) {
                    GroupCache = new LongSparseArray<>();
                }
                GroupCache.put(contact, group);
                if (isMatchGroup(keyword, group, conversation)) {
                    resultList.add(GroupResult.newInstance(conversation.getChatterURI(),
                            conversation.getConversationId(), group.getGroupName(),
                            MatchTypes.START));
                }
            }
        }
        return resultList;
    }

    private boolean isMatchGroup(String key, Group group, IConversation conversation) {
        // Matching is a case-insensitive substring test: key "ab" becomes "AB" and matches group
        // name "Lab" because "LAB" contains it. An empty key stays as it is and is contained in
        // every non-null string, so it matches everything.
        String querySmall = RecentSearcher.strToUpperCase(key);
        boolean isMatchGroup = false;
        if (group != null) {
            String name = RecentSearcher.strToUpperCase(group.getGroupName());
            String sequencer = RecentSearcher.strToUpperCase(group.getSequencer());
            String fullSequencer = RecentSearcher.strToUpperCase(group.getFullSequencer());

            if ((name != null && name.contains(querySmall)) || (sequencer != null && sequencer.contains(querySmall)) || (fullSequencer != null && fullSequencer.contains(querySmall))) {
                isMatchGroup = true;
            } else {
                isMatchGroup = false;
            }
        }

        if (isMatchGroup) {
            return isMatchGroup;
        }

        // The chatter URI is checked for the upper-cased key only after name, sequencer and full
        // sequencer all miss; for example, key "1234" matches URI "9123456".
        if (conversation != null) {
            isMatchGroup = conversation.getChatterURI().contains(querySmall);
        }
        return isMatchGroup;
    }
}
