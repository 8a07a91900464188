/*
 * Represents a recent one-to-one conversation. It opens the peer-to-peer chat screen and takes its
 * name from the user contact cache, or, for the recent list, from the business nickname manager.
 * Its last-message preview gets a concern prefix when the message comes from a contact the user
 * follows. The prefixed text is stored in mLastMsgContent only when it counts as final.
 */
package com.nd.module_im.im.bean;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.functions.Func1;

public class RecentConversation_Person extends RecentConversation {

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_P2P.class;
    }

    @Override
    protected Observable<CharSequence> doGetLastMsgContent(final Context pContext,
            final ISDPMessage pMessage, final int size) {
        if (pMessage == null) {
            return super.doGetLastMsgContent(pContext, pMessage, size);
        }
        // The prefix is skipped, and the parent's preview is used, when the message is the user's
        // own, the conversation is on no-disturb, the contact is not a concern, or the message is
        // a shake.
        if (pMessage.isFromSelf()
                || NoDisturbManager.INSTANCE.isNoDisturb(conversationId)
                || !ConcernManager.INSTANCE.isMyConcern(contactId)
                || MessageUtils.isShakeMessage(pMessage)) {
            return super.doGetLastMsgContent(pContext, pMessage, size);
        }

        IContentSupplier contentSupplier = ContentSupplierFactory.INSTANCE
                .getContentSupplier(pMessage);
        // With no supplier for this message type, the raw message text is used as the body, and
        // the result is stored at once.
        if (contentSupplier == null) {
            String lastMsg = pMessage.getRawMessage();
            String concern = pContext.getString(R.string.im_chat_conversation_concern);
            String allContent = concern + lastMsg;
            // The prefix length is passed so the helper knows where the prefix ends inside
            // allContent. For example, a 4-character prefix followed by "hi" gives allContent of 6
            // characters and colorValue 4.
            int colorValue = concern.length();
            mLastMsgContent = IMStringUtils.getSpannedContent(pContext, allContent, colorValue,
                    R.color.chatlist_shake_color, size);
            return Observable.just(mLastMsgContent);
        }

        // Each pair the supplier emits is rebuilt with the same prefix and styling as the fallback
        // branch.
        Observable<CharSequence> contentObservable = contentSupplier
                .getContentForRecentConversationObservable(pContext, pMessage, size)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> pair) {
                        String concern = pContext
                                .getString(R.string.im_chat_conversation_concern);
                        String allContent = concern + pair.second;
                        int colorValue = concern.length();
                        CharSequence content = IMStringUtils
                                .getSpannedContent(pContext, allContent, colorValue,
                                        R.color.chatlist_shake_color, size);
                        // Only a pair whose first value is true updates the stored preview; other
                        // pairs are returned but not kept.
                        if (pair.first) {
                            mLastMsgContent = content;
                        }
                        return content;
                    }
                });
        return contentObservable;
    }

    @Override
    public Observable<NameValue> getNameObservable(Context context) {
        ContactCacheManager contactCacheManager = ContactCacheManager.getInstance();
        IContactMemoryCache cache = contactCacheManager.getCache(ContactCacheType.USER);
        // Looks the name up in the user cache by contactId; callers get it asynchronously.
        Observable<NameValue> nameObservable = cache.getDisplayName(contactId);
        return nameObservable;
    }

    @Override
    public Observable<CharSequence> getNameObservableForRecent(Context context) {
        // The recent list uses this override instead of getNameObservable. It emits a CharSequence
        // built by the business nickname manager for contactId.
        return BusinessNickNameCacheManager.getInstance().getNameWithBusinessNameObservable(
                contactId);
    }
}
