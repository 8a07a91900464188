/*
 * Reduces rich-text messages to plain text. It strips markup tags, replaces each image tag with
 * the im_chat_picture label and decodes HTML entities; messages that are not rich text keep their
 * raw text.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.parser.Parser;

import rx.Observable;

/**
 * 富文本消息内容提供者<br/>
 * 在这里直接去掉标签并且把图片转成文字。
 */
public class RichMessageContentSupplier extends BaseMessageContentSupplier {
    @Override
    protected String getContent(Context context, ISDPMessage sdpMessage){
        String content;
        if(sdpMessage == null){
            content = null;
        } else {
            content = sdpMessage.getRawMessage();
            if(sdpMessage instanceof IRichMessage) {
                // The negative lookahead removes every tag except those starting with img, and the
                // lazy .*? ends each match at the first closing bracket, so "<b>hi</b>" becomes
                // "hi".
                content = content.replaceAll("<(?!img).*?>", "");
                // This runs after the strip, when only image tags remain; "a<img src=x>b" becomes
                // a, then the picture label, then b.
                content = content.replaceAll("<img.*?>", context.getString(R.string.im_chat_picture));
                // Entities are decoded last, so an escaped "&lt;img&gt;" in the text is not
                // mistaken for a tag.
                content = Parser.unescapeEntities(content, false);
            }
        }
        return content;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
        return  Observable.just(Pair.create(true, (CharSequence) getContent(context, sdpMessage)));
    }
}
