/*
 * Represents a recent group conversation. It marks itself as a group and opens the group chat
 * screen. Notification text uses a group-specific format. Its name comes from the group contact
 * cache, and each emitted name is rewritten to carry a group tag.
 */
package com.nd.module_im.im.bean;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;

import rx.Observable;
import rx.functions.Func1;

public class RecentConversation_Group extends RecentConversation {

    public RecentConversation_Group() {
        // Sets the inherited flag so shared conversation code can tell this entry is a group.
        isGroup = true;
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_Group.class;
    }

    @Override
    protected String getFlashText(Context context, String name) {
        // The name is placed into the group notification format string.
        return context.getString(R.string.im_chat_notify_group, name);
    }

    @Override
    public Observable<NameValue> getNameObservable(Context context) {
        ContactCacheManager contactCacheManager = ContactCacheManager.getInstance();
        IContactMemoryCache cache = contactCacheManager.getCache(ContactCacheType.GROUP);
        Observable<NameValue> nameObservable = cache.getDisplayName(contactId);
        Observable<NameValue> keepObservable = cache.getKeepActionDisplayName(
                ContactCacheType.GROUP, contactId);
        // concatWith subscribes to the keep-action stream only after the display-name stream
        // completes, so names arrive in that order. Each name, from either stream, passes through
        // the map below.
        return nameObservable.concatWith(keepObservable).map(new Func1<NameValue, NameValue>() {
            @Override
            public NameValue call(NameValue nameValue) {
                // Only the name part (second) of the pair is used, tagged for this contactId, then
                // wrapped again as a value-only NameValue.
                CharSequence name = GroupUtil.getGroupNameWithTag(nameValue.second, contactId);
                return NameValue.fromValue(name);
            }
        });
    }
}
