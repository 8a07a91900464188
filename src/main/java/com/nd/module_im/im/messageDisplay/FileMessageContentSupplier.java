/*
 * Supplies display text for file messages: any IFileMessage shows the fixed im_chat_file_message
 * label, and other messages fall back to their raw text.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 文件消息内容提供者
 */
public class FileMessageContentSupplier extends BaseMessageContentSupplier {
    @Override
    protected String getContent(Context context, ISDPMessage sdpMessage){
        String content;
        // A null message gives null content, which the observable then wraps unchanged as the
        // pair's text.
        if(sdpMessage == null){
            content = null;
        } else if(sdpMessage instanceof IFileMessage) {
            content = context.getString(R.string.im_chat_file_message);
        } else {
            content = sdpMessage.getRawMessage();
        }
        return content;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
        // The cast makes Pair.create infer CharSequence instead of String, so the result matches
        // the declared return type.
        return  Observable.just(Pair.create(true, (CharSequence) getContent(context, sdpMessage)));
    }
}
