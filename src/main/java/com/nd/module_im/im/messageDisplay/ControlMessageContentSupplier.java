/*
 * Turns control messages into display text: shake messages become a localized sentence, and any
 * other control message falls back to its raw text. For a shake the user sent, the chatter URI of
 * the cached conversation is resolved to a display name through the contact cache, so that result
 * arrives asynchronously. A received shake is a fixed string, styled with the chatlist_shake_color
 * colour. Each result is paired with a Boolean, which is true for results built locally and is
 * taken from the name lookup otherwise.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

/**
 * 控制消息内容提供者<br/>
 * 值提供震动消息和商议当前常用的消息格式
 */
public class ControlMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context context, ISDPMessage sdpMessage){
        // Plain content is the raw message with no shake wording; the shake sentences are built
        // only on the observable path.
        return sdpMessage.getRawMessage();
    }
    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(final Context context, ISDPMessage sdpMessage) {
        Observable<Pair<Boolean, CharSequence>> ret;
        // MessageUtils decides what counts as a shake; every other message takes the raw-text
        // branch at the end.
        if(MessageUtils.isShakeMessage(sdpMessage)){
            if(sdpMessage.isFromSelf()){
                IConversation conversation = ConversationUtils.getConversationFromCache(sdpMessage.getConversationId());
                // Without a cached conversation there is no chatter URI to look up, so the raw
                // message is emitted instead of a named sentence.
                if(conversation == null){
                    ret = Observable.just(Pair.create(true, sdpMessage.getRawMessage()));
                } else {
                    // For a shake the user sent, the chatter URI belongs to the other party, whose
                    // name fills the im_chat_shake_me format.
                    String uri = conversation.getChatterURI();
                    ret = ContactCacheManager.getInstance()
                            .getDisplayNameValue(ContactCacheType.USER, uri)
                            .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                                @Override
                                public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                                    // The name's second element is converted with toString, and
                                    // its first element is forwarded unchanged as the pair's
                                    // Boolean.
                                    String display_name = nameValue.second.toString();
                                    return Pair.create(nameValue.first, context.getString(R.string.im_chat_shake_me, display_name));
                                }
                            });
                }
            } else {
                String content = context.getString(R.string.im_chat_shake_other);
                // The call passes the full string length, the chatlist_shake_color colour and a
                // normal typeface.
                ret = Observable.just(Pair.create(true, IMStringUtils.getSpannedContent(context, content, content.length(), R.color.chatlist_shake_color, Typeface.NORMAL)));
            }
        } else {
            ret = Observable.just(Pair.create(true, sdpMessage.getRawMessage()));
        }
        return ret;
    }


    @Override
    public Observable<CharSequence> getContentForChatObservable(Context context, ISDPMessage sdpMessage) {
        Observable<CharSequence> ret;
        // A null message yields a null observable rather than an empty one, so callers must check
        // before subscribing.
        if(sdpMessage == null){
            ret =  null;
        } else {
            // The chat view tests the control type directly instead of going through MessageUtils,
            // and it shows only the short im_chat_shake text with no name lookup.
            if (sdpMessage instanceof IControlMessage &&
                    ((IControlMessage) sdpMessage).getControlType() == ControlType.SHAKING) {
                ret = Observable.just(context.getString(R.string.im_chat_shake));
            } else {
                ret = Observable.just(sdpMessage.getRawMessage());
            }
        }
        return ret;
    }
}
