/*
 * Recent-list entry for an official account conversation: it builds the account name from the PSP
 * contact cache, opens the PSP chat fragment, and shows a long-click menu. The unread count of the
 * wrapped conversation and the account looked up by contact URI decide which menu entries appear.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.viewInterface.recentConversation.longClick.IRecentConversationLongClickMenu;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationLongClickMenu;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationMenu_Del;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationMenu_Read;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationMenu_UnFollow;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationMenu_Up;

import java.util.ArrayList;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;

public class PspRecentConversation extends BaseRecentConversation {
    public PspRecentConversation(@NonNull IConversation conversation, @NonNull String contactId, boolean isGroup) {
        super(conversation, contactId, isGroup);
    }

    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context,int textSize) {
        IContactMemoryCache<OfficialAccountDetail> officialAccountDetailIContactMemoryCache = ContactCacheManager.getInstance().
                getCache(ContactCacheType.PSP);

        Observable<NameValue> displayName = officialAccountDetailIContactMemoryCache.getDisplayName(mContactId);
        Observable<NameValue> keepActionDisplayName = officialAccountDetailIContactMemoryCache.getKeepActionDisplayName(ContactCacheType.PSP, mContactId);

        // concatWith subscribes to the keep-action name stream only after the display-name stream
        // completes, so its names always follow the display-name values in order.
        return displayName.concatWith(keepActionDisplayName).map(NameValue.toCharSequence());
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_Psp.class;
    }

    @Override
    public boolean onLongClick(View v) {
        ArrayList<IRecentConversationLongClickMenu> menuList = new ArrayList<>();
        int unReadCount = mConversation.getUnreadMessageAmount();
        OfficialAccountDetail psp = OfficialAccountWrapper.getOfficialAccountByUri(mContactId);
        // Mark-as-read is offered only when there are unread messages and a known account whose
        // type is not "SUB". Unfollow also needs the account, while the Up and Del entries are
        // always added.
        if (unReadCount > 0 && psp != null && !"SUB".equals(psp.getType())) {
            menuList.add(new RecentConversationMenu_Read(PspRecentConversation.this));
        }
        if (psp != null) {
            menuList.add(new RecentConversationMenu_UnFollow(psp));
        }
        menuList.add(new RecentConversationMenu_Up(PspRecentConversation.this));
        menuList.add(new RecentConversationMenu_Del(PspRecentConversation.this));
        RecentConversationLongClickMenu.show(v.getContext(), menuList);
        // Returning true tells Android the long click was consumed, so no further click handling
        // follows.
        return true;
    }

}
