/*
 * Supplies display text for video messages. Burn-after-reading videos show a sent or received burn
 * label, other videos show the im_chat_video_message label, and null or non-video messages give
 * null. In the observable, received burn videos are styled with the chatlist_shake_color colour.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import rx.Observable;

/**
 * 视频消息内容提供者
 */
public class VideoMessageContentSupplier extends BaseMessageContentSupplier {
    @Override
    protected String getContent(Context context, ISDPMessage sdpMessage){
        String content = null;
        // Null fails the instanceof test, so it returns null just as a message of another type
        // does.
        if(sdpMessage != null && sdpMessage instanceof IVideoMessage){
            content = sdpMessage.isFromSelf() ?
                    context.getString(R.string.im_chat_conversation_burn_send) :
                    context.getString(R.string.im_chat_conversation_burn_receive);
            // The burn label is kept only when isBurn is true; otherwise the video label
            // overwrites it.
            if(!sdpMessage.isBurn())
                content = context.getString(R.string.im_chat_video_message);
        }
        return content;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
        String content = getContent(context, sdpMessage);
        // Sent or non-burn videos go out as plain text; only a received burn video is styled, over
        // the label's full length.
        if(sdpMessage.isFromSelf() || !sdpMessage.isBurn()) {
            return  Observable.just(Pair.create(true, (CharSequence) content));
        } else {
            return Observable.just(Pair.create(true,
                    IMStringUtils.getSpannedContent(context, content, content.length(), R.color.chatlist_shake_color, Typeface.NORMAL)));
        }
    }
}
