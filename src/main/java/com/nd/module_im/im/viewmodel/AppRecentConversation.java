/*
 * Recent-list item for a conversation with an agent account. The name is read from the AGENT
 * contact cache, and a click opens ChatFragment_System; everything else comes from
 * BaseRecentConversation.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_System;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;

/**
 * 应用（代理用户）会话：名字取代理缓存，进入系统消息页
 */
public class AppRecentConversation extends BaseRecentConversation {
    public AppRecentConversation(@NonNull IConversation conversation, @NonNull String contactId, boolean isGroup) {
        super(conversation, contactId, isGroup);
    }

    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context, int textSize) {
        // context and textSize are not used here; the cached display name is mapped through
        // NameValue.toCharSequence to fit the CharSequence contract.
        IContactMemoryCache cache = ContactCacheManager.getInstance().getCache(ContactCacheType.AGENT);
        Observable<NameValue> name = cache.getDisplayName(mContactId);
        return name.map(NameValue.toCharSequence());
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_System.class;
    }
}
