/*
 * Supplies display text for link messages by putting the im_chat_link label in front of the link's
 * display text.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 链接消息内容提供者<br/>
 */
public class LinkMessageContentSupplier extends BaseMessageContentSupplier {
    @Override
    protected String getContent(Context context, ISDPMessage sdpMessage){
        // Content stays null both for a null message and for any message that is not an
        // ILinkMessage; unlike the other suppliers, there is no raw-text fallback here.
        String content = null;
        if(sdpMessage == null){
            content = null;
        } else if(sdpMessage instanceof ILinkMessage){
            String displayText = ((ILinkMessage) sdpMessage).getDisplayText();
            // This is plain string concatenation with no separator added, so a null display text
            // is appended as the four characters null.
            content = context.getString(R.string.im_chat_link) + displayText;
        }
        return content;
    }


    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
        return Observable.just(Pair.create(true, (CharSequence) getContent(context, sdpMessage)));
    }
}
