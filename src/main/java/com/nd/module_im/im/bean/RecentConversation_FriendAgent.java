/*
 * Represents the friend agent conversation. Its name is a fixed localized string rather than a
 * cache lookup, and opening it shows the system chat screen.
 */
package com.nd.module_im.im.bean;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_System;

import rx.Observable;

public class RecentConversation_FriendAgent extends RecentConversation {

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_System.class;
    }

    @Override
    public Observable<NameValue> getNameObservable(Context context) {
		// The name is emitted once and then completes.
		return Observable.just(NameValue.fromValue(context.getString(R.string.im_chat_agent_friend)));
    }
}
