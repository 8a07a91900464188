/*
 * Shows every message handled here as the fixed im_chat_smiley_title label, whatever its contents;
 * the message itself is never read.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 表情消息内容提供者
 */
public class SmileyMessageContentSupplier extends BaseMessageContentSupplier {
    @Override
    protected String getContent(Context context, ISDPMessage sdpMessage){
        return context.getString(R.string.im_chat_smiley_title);
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
        // The same label is wrapped with a true flag, so the observable emits exactly one pair.
        return Observable.just(Pair.create(true, (CharSequence) getContent(context, sdpMessage)));
    }
}
