/*
 * Click strategy for dynamic menu entries aimed at a group. It fetches the current user's and the
 * group's display names from the contact cache, then fills both ids, both names and the
 * conversation id into the entry's URL with AppMenuUtil.replaceGroupParam. The resulting URL is
 * passed to CommonUtils.handleUrlEventCMPAndHttp.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.AppMenuUtil;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.functions.Action1;

public class DynamicGroupTypeClickListener implements BottomFunction_DynChatInput.TypeClickListener{
    /**
     * Type code 2 for group entries, alongside PERSON_TYPE 1 in the person listener.
     */
    public static final int GROUP_TYPE = 0x02;
    @Override
    public void onClick(final Context context, final String url, final IConversation conversation) {
        final String selfUid = IMGlobalVariable.getCurrentUri();
        final String id = conversation.getChatterURI();
        // concat subscribes to the user lookup, then to the group lookup, in that order. toList
        // gathers all their emissions into one list after both complete. So when each lookup emits
        // one value, index 0 is the self name and index 1 the group name.
        Observable.concat(ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, selfUid),
                ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.GROUP, id))
                .toList()
                .subscribe(new Action1<List<CharSequence>>() {
                    @Override
                    public void call(List<CharSequence> charSequences) {
                        if (charSequences != null) {
                            // A list shorter than two, for example when one lookup completes
                            // without emitting, skips opening the URL.
                            if (charSequences.size() >= 2) {
                                // fall back to the raw ids when no display name is known
                                String nameSelf = selfUid;
                                if (!TextUtils.isEmpty(charSequences.get(0))) {
                                    nameSelf = charSequences.get(0).toString();
                                }
                                String name = id;
                                if (!TextUtils.isEmpty(charSequences.get(1))) {
                                    name = charSequences.get(1).toString();
                                }
                                // Example: self u1 with no cached name and group g9 cached as Team
                                // give nameSelf u1 and name Team. The raw ids are passed as well.
                                String tempUrl = AppMenuUtil.replaceGroupParam(url, selfUid, nameSelf, id,
                                        name, conversation.getConversationId());
                                CommonUtils.handleUrlEventCMPAndHttp(context, tempUrl);
                            }
                        }
                    }
                });
    }
}
