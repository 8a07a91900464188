/*
 * Finds recent conversations whose agent display name matches the keyword. For each conversation
 * it resolves the MessageEntity from the chatter URI, skips entities it does not handle and reads
 * the display name from the AGENT contact cache. MatchPattern then tests the keyword against the
 * name's full pinyin, its short pinyin and the name itself. Matches become AgentResults in the
 * order of the conversations.
 */
package com.nd.module_im.search_v2.recent;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.AgentResult;
import com.nd.module_im.search_v2.utils.MatchPattern;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class AgentRecentTypeSearcher implements TypeSearcher<AgentResult> {
    @Override
    public List<AgentResult> search(List<IConversation> conversations, String keyword, boolean needMoreInfo) {
        List<AgentResult> resultList = new ArrayList<>();

        if (conversations != null && conversations.size() > 0) {
            for (IConversation conversation : conversations) {
                // This one fixed chatter URI is kept only while IMComConfig.isFileAideVisible()
                // returns true.
                if (conversation.getChatterURI().equals("281474976720003")) {
                    if (!IMComConfig.isFileAideVisible()) {
                        continue;
                    }
                }
                String uri = conversation.getChatterURI();
                MessageEntity messageEntity = MessageEntity.getType(uri,
                        ConversationUtils.isGroupConversation(conversation));
                // Only entities whose value is 4 or more are searched; a URI that maps to no
                // MessageEntity is skipped as well.
                if (messageEntity == null || messageEntity.getValue() < 4) {
                    continue;
                }

                // Blocks on the first display name the AGENT cache emits; when that name is empty
                // or null, the raw URI is used as the name instead.
                CharSequence csName = ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.AGENT, uri).toBlocking().first();

                String agentName = uri;
                if (!TextUtils.isEmpty(csName)) {
                    agentName = csName.toString();
                }
                String agentPinyin = PinyinHelper.convertToPinyinString(agentName, "", PinyinFormat.WITHOUT_TONE);
                String agentShortPinyin = PinyinHelper.getShortPinyin(agentName);
                // A name for which the pinyin helper returns null for either form is not matched
                // at all.
                if (agentShortPinyin != null && agentPinyin != null) {
                    MatchTypes matchTypes = new MatchPattern(keyword)
                            .compare(agentPinyin)
                            .compare(agentShortPinyin)
                            .compare(agentName).match();
                    if (matchTypes != MatchTypes.NO_MATCH) {
                        resultList.add(AgentResult.newInstance(messageEntity, uri, conversation.getConversationId(), agentName, matchTypes));
                    }
                }
            }
        }
        return resultList;
    }
}
