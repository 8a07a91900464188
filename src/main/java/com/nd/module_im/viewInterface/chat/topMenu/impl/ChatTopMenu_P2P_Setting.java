/*
 * One-to-one chat top menu entry, keyed "setting", that opens the friend detail screen for the
 * chatter. The chatter URI decides the path. A file-assistant chatter starts the screen at once
 * with fixed extras. Any other chatter first has a user display name resolved from the contact
 * cache, and the screen starts from the subscriber. Both paths pass the conversation id and
 * chatter URI as CONVERSATION_ID and FRIEND_ID.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;

public class ChatTopMenu_P2P_Setting implements IChatTopMenu {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_p2p_setting);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_setting;
    }

    @Override
    public String getSortName() {
        return "setting";
    }

    @Override
    public void onClick(final Context context, final IConversation conversation) {
        //如果是文件小助手
        MessageEntity entityType = MessageEntity.getType(conversation.getChatterURI(), false);
        // The file-assistant screen hides the blacklist, add-friend and concern-setting options.
        // It uses the localized file-assistant string as its name, with no cache lookup.
        if (entityType == MessageEntity.FILE_ASSISTANT) {
            Intent detailIntent = new Intent(context, FriendDetailActivity.class);
            detailIntent.putExtra("SHOW_ADD_BLACKLIST", false);
            detailIntent.putExtra("SHOW_ADD_FRIEND", false);
            detailIntent.putExtra("SHOW_CONCERN_SETTING", false);
            detailIntent.putExtra("MESSAGE_ENTITY", MessageEntity.FILE_ASSISTANT);
            detailIntent.putExtra("CONVERSATION_NAME", context.getString(R.string.im_chat_file_assistant));
            detailIntent.putExtra("CONVERSATION_ID", conversation.getConversationId());
            detailIntent.putExtra("FRIEND_ID", conversation.getChatterURI());
            context.startActivity(detailIntent);
        } else {
            final String id = conversation.getChatterURI();
            // Any other chatter gets the user display name first. The detail screen opens from
            // onNext, or with the raw id on an error; an empty stream means nothing opens.
            ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, id)
                    .subscribe(new Subscriber<CharSequence>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    onNext(null);
                }

                @Override
                public void onNext(CharSequence user) {
                    // Only CONVERSATION_ID, FRIEND_ID and CONVERSATION_NAME are set here. The
                    // SHOW_* flags and MESSAGE_ENTITY given to the file assistant are absent for
                    // ordinary users.
                    Intent detailIntent = new Intent(context, FriendDetailActivity.class);
                    detailIntent.putExtra("CONVERSATION_ID", conversation.getConversationId());
                    detailIntent.putExtra("FRIEND_ID", conversation.getChatterURI());
                    // A null or empty display name keeps the chatter URI, so onNext(null) sets
                    // CONVERSATION_NAME to the same value as FRIEND_ID.
                    String name = id;
                    if (!TextUtils.isEmpty(user)) {
                        name = user.toString();
                    }
                    detailIntent.putExtra("CONVERSATION_NAME", name);
                    context.startActivity(detailIntent);
                }
            });
        }
    }

    @Override
    public MessageEntity getConvType() {
        return MessageEntity.PERSON;
    }
}
