/*
 * Finds recent official-account conversations that match a keyword. A conversation must have a
 * chatter URI that parses as a long, pass RecentSearcher.isNeedFilter and be
 * MessageEntity.PUBLIC_NUMBER; its account details then come from OfficialAccountWrapper. Each
 * detail is stored in the static OfficialAccountCache, and matchOfficial grades the keyword
 * against the account's name and spellings. Every match becomes a PspResult carrying that grade.
 */
package com.nd.module_im.search_v2.recent;

import android.support.v4.util.LongSparseArray;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.utils.MatchPattern;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspRecentTypeSearcher implements TypeSearcher<PspResult> {
    /**
     * Static map from numeric account URI to its detail, shared by all instances; a later search
     * that meets the same URI overwrites the entry.
     */
    private static volatile LongSparseArray<OfficialAccountDetail> OfficialAccountCache = new LongSparseArray<>();

    @Override
    public List<PspResult> search(List<IConversation> conversationList, String keyword, boolean needMoreInfo) {
        List<PspResult> resultList = new ArrayList<>();
        if (conversationList != null && conversationList.size() > 0) {
            long contact;
            for (IConversation conversation : conversationList) {
                try {
                    // Non-numeric chatter URIs are logged and skipped, since the numeric value is
                    // the cache key.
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
                if (messageEntity != MessageEntity.PUBLIC_NUMBER) {
                    continue;
                }
                OfficialAccountDetail officialAccountDetail = OfficialAccountWrapper.getOfficialAccountByUri(conversation.getChatterURI());
                if (officialAccountDetail == null) {
                    continue;
                }
                if (OfficialAccountCache == null) {
                    OfficialAccountCache = new LongSparseArray<>();
                }
                OfficialAccountCache.put(contact, officialAccountDetail);

                MatchTypes matchTypes = matchOfficial(keyword, officialAccountDetail);
                if (matchTypes != MatchTypes.NO_MATCH) {
                    // The result id comes from the account detail's URI rather than the
                    // conversation's chatter URI, while the conversation id comes from the
                    // conversation.
                    resultList.add(PspResult.newInstance(String.valueOf(officialAccountDetail.getUri()),
                            officialAccountDetail.getPsp_name(), conversation.getConversationId(),
                            matchTypes));

                }
            }
        }
        return resultList;
    }

    private MatchTypes matchOfficial(String key, OfficialAccountDetail officialAccountDetail) {
        // Only the key is upper-cased; the name, spell and spell index go to MatchPattern as
        // stored, and a null detail yields NO_MATCH.
        String querySmall = RecentSearcher.strToUpperCase(key);
        MatchTypes matchTypes;
        if (officialAccountDetail != null) {
            String name = officialAccountDetail.getPsp_name();
            String spell = officialAccountDetail.getSpell();
            String spellIdx = officialAccountDetail.getSpell_idx();

            matchTypes = new MatchPattern(querySmall)
                    .compare(name)
                    .compare(spell)
                    .compare(spellIdx)
                    .match();
        } else {
            matchTypes = MatchTypes.NO_MATCH;

        }
        return matchTypes;
    }
}
