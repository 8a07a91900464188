/*
 * Declares three ways to get a message's display text: for the chat view, for notifications and
 * for the recent-conversation list. Only the last one takes the conversation type and pairs the
 * text with a Boolean.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 消息内容提供者接口<br/>
 */
public interface IContentSupplier {
    public Observable<CharSequence> getContentForChatObservable(Context context, ISDPMessage sdpMessage);
    public Observable<CharSequence> getContentForNotificationObservable(Context context, ISDPMessage sdpMessage);
    public Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(Context context, ISDPMessage sdpMessage, int conversationType);
}
