/*
 * Represents a recent conversation with an app agent. Its display name comes from the agent
 * contact cache, looked up by the conversation's contactId, and opening it shows the system chat
 * screen.
 */
package com.nd.module_im.im.bean;

import android.content.Context;

import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_System;

import rx.Observable;

public class RecentConversation_App extends RecentConversation {
    @Override
	public Observable<NameValue> getNameObservable(Context context) {
		ContactCacheManager contactCacheManager = ContactCacheManager.getInstance();
        IContactMemoryCache cache = contactCacheManager.getCache(ContactCacheType.AGENT);
        // The cache returns an Observable, so the name arrives asynchronously and is not read
        // here.
        Observable<NameValue> nameObservable = cache.getDisplayName(contactId);
		return nameObservable;
	}

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_System.class;
    }
}
