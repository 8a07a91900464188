/*
 * Recent-list entry for a group chat whose name comes from the in-memory group contact cache,
 * decorated with the group's tag by GroupUtil, and which opens the group chat fragment. The name
 * stream can emit more than once, so a subscriber should expect the text to change after the first
 * value.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;
import rx.functions.Func1;

/**
 * 群会话：名字取群缓存（带群标签），进入群聊天页
 */
public class GroupRecentConversation extends BaseRecentConversation {
    public GroupRecentConversation(@NonNull IConversation conversation, @NonNull String contactId, boolean isGroup) {
        super(conversation, contactId, isGroup);
    }

    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context, int textSize) {
        IContactMemoryCache cache = ContactCacheManager.getInstance().getCache(ContactCacheType.GROUP);
        // Both streams come from the same GROUP cache and are keyed by the contact id that the
        // base class keeps in mContactId.
        Observable<NameValue> name = cache.getDisplayName(mContactId);
        Observable<NameValue> keep = cache.getKeepActionDisplayName(ContactCacheType.GROUP, mContactId);
        // concatWith subscribes to keep only after name completes, so its values always follow the
        // cached ones, and if name never completes keep never emits; each value's second part is
        // the raw name that gets tagged.
        return name.concatWith(keep).map(new Func1<NameValue, CharSequence>() {
            @Override
            public CharSequence call(NameValue nameValue) {
                return GroupUtil.getGroupNameWithTag(nameValue.second, mContactId);
            }
        });
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_Group.class;
    }
}
