/*
 * Recent-list entry for the friend assistant: a fixed resource name, and the system-message chat
 * fragment as its page; the group assistant entry uses that same fragment class.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_System;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;

/**
 * 好友助手会话：固定名字，进入系统消息页
 */
public class FriendAgentRecentConversation extends BaseRecentConversation {
    public FriendAgentRecentConversation(@NonNull IConversation conversation, @NonNull String contactId, boolean isGroup) {
        super(conversation, contactId, isGroup);
    }

    /**
     * Emits one fixed string and completes, independent of the contact id and of textSize.
     */
    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context, int textSize) {
        return Observable.just((CharSequence) context.getString(R.string.im_chat_agent_friend));
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_System.class;
    }
}
