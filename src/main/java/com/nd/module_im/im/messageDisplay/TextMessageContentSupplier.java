/*
 * Supplies display text for text messages. Burn-after-reading messages show a sent or received
 * burn label instead of their text, other text messages show their text, and anything else yields
 * null. In the observable, received burn messages are also styled with the chatlist_shake_color
 * colour.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;

/**
 * 文本消息内容提供者
 */
public class TextMessageContentSupplier extends BaseMessageContentSupplier {
    @Override
    protected String getContent(Context context, ISDPMessage sdpMessage) {
        String content = null;
        // The instanceof test already rejects null, so both a null message and a non-text message
        // return null content.
        if(sdpMessage != null && sdpMessage instanceof ITextMessage){
            content = sdpMessage.isFromSelf() ?
                    context.getString(R.string.im_chat_conversation_burn_send) :
                    context.getString(R.string.im_chat_conversation_burn_receive);
            // The burn label is computed first and is overwritten with the real text for non-burn
            // messages.
            if(!sdpMessage.isBurn())
                content = ((ITextMessage)sdpMessage).getText();
        }
        return content;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
        String content = getContent(context, sdpMessage);
        // Only a received burn message reaches the styled branch, which passes the label's full
        // length with the chatlist_shake_color colour.
        if(sdpMessage.isFromSelf() || !sdpMessage.isBurn()) {
            return  Observable.just(Pair.create(true, (CharSequence) content));
        } else {
            return Observable.just(Pair.create(true,
                    IMStringUtils.getSpannedContent(context, content, content.length(), R.color.chatlist_shake_color, Typeface.NORMAL)));
        }
    }
}
