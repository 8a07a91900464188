/*
 * Supplies display text for picture messages. Burn-after-reading pictures are hidden behind a sent
 * or received burn label, other pictures show the im_chat_picture_message label, and non-picture
 * messages fall back to raw text. In the observable, only burn pictures received from others are
 * styled with the chatlist_shake_color colour.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 图片消息内容提供者
 */
public class PictureMessageContentSupplier extends BaseMessageContentSupplier {
    @Override
    protected String getContent(Context context, ISDPMessage sdpMessage){
        String content;
        if(sdpMessage == null){
            content = null;
        } else if(sdpMessage instanceof IPictureMessage) {
            // The burn label is chosen first from the sender and is then replaced by the plain
            // picture label when the message is not a burn message, so only burn pictures keep it.
            content = sdpMessage.isFromSelf() ?
                    context.getString(R.string.im_chat_conversation_burn_send) :
                    context.getString(R.string.im_chat_conversation_burn_receive);
            if(!sdpMessage.isBurn())
                content = context.getString(R.string.im_chat_picture_message);
        } else {
            content = sdpMessage.getRawMessage();
        }
        return content;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
        String content = getContent(context, sdpMessage);
        // Sent messages and non-burn messages go out as plain text; the only remaining case, a
        // received burn message, is styled over the label's full length.
        if(sdpMessage.isFromSelf() || !sdpMessage.isBurn()) {
            return  Observable.just(Pair.create(true, (CharSequence) content));
        } else {
            return Observable.just(Pair.create(true,
                    IMStringUtils.getSpannedContent(context, content, content.length(), R.color.chatlist_shake_color, Typeface.NORMAL)));
        }
    }
}
