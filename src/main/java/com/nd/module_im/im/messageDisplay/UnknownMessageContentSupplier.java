/*
 * Reports every message as the fixed im_chat_unknown_message text, regardless of its type or
 * content.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 未知消息内容提供者<br/>
 * 在需要提供内容的时候总是返回未知消息
 */
public class UnknownMessageContentSupplier extends BaseMessageContentSupplier {
    @Override
    protected CharSequence getContent(Context context, ISDPMessage sdpMessage){
        return context.getString(R.string.im_chat_unknown_message);
    }


    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
        // The string is looked up directly rather than through getContent, with the same result,
        // and is paired with true.
        return Observable.just(Pair.create(true, (CharSequence) context.getString(R.string.im_chat_unknown_message)));
    }
}
