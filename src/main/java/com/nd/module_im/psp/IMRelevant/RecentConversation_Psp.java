/*
 * A recent-conversation entry for a single subscription account. It opens the subscription chat
 * fragment and takes its name from the subscription contact cache.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;

import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;

import rx.Observable;

/**
 * 类描述：订阅号会话
 */
public class RecentConversation_Psp extends RecentConversation {

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_Psp.class;
    }

    @Override
    public Observable<NameValue> getNameObservable(Context context) {
        IContactMemoryCache pspCache = ContactCacheManager.getInstance().getCache(ContactCacheType.PSP);
        // contactId is the inherited field that identifies this account in the cache.
        Observable<NameValue> observable = pspCache.getDisplayName(contactId);
        Observable<NameValue> keepObservable = pspCache.getKeepActionDisplayName(ContactCacheType.PSP, contactId);
        // concatWith subscribes to the keep-action stream only after the first observable
        // completes. Subscribers therefore get the cached display name first, then any values from
        // the keep-action stream.
        return observable.concatWith(keepObservable);
    }
}
