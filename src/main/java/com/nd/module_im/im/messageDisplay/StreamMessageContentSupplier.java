/*
 * Builds display text for stream messages, which carry a file or folder name and a time. A
 * received stream is formatted at once from the time and the file name. A stream the user sent
 * also names the other party, looked up asynchronously through the contact cache from the cached
 * conversation's chatter URI. A getType() of 0 selects the file wording and any other value
 * selects the folder wording. Non-stream messages fall back to raw text, and a null message yields
 * an empty string.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;

import rx.Observable;
import rx.functions.Func1;

/**
 * 流消息内容提供者<br/>
 */
public class StreamMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context context, ISDPMessage sdpMessage){
        // Plain content is the raw message; the formatted file and folder sentences come only from
        // the observable.
        return sdpMessage.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(final Context context, final ISDPMessage sdpMessage) {
        Observable<Pair<Boolean, CharSequence>> ret;
        if(sdpMessage == null){
            ret = Observable.just(Pair.create(true, ""));
        } else if(sdpMessage instanceof IStreamMessage){
            final IStreamMessage streamMessage = (IStreamMessage)sdpMessage;
            // 消息时间的高32位为秒数
            final String time = TimeUtils.getTimeString((sdpMessage.getTime() >> 32) * 1000L);
            if(sdpMessage.isFromSelf()){
                IConversation conversation = ConversationUtils.getConversationFromCache(sdpMessage.getConversationId());
                // With no cached conversation there is no chatter to name, so the raw message is
                // emitted instead.
                if(conversation == null){
                    ret = Observable.just(Pair.create(true, sdpMessage.getRawMessage()));
                } else {
                    String uri = conversation.getChatterURI();
                    ret = ContactCacheManager.getInstance()
                            .getDisplayNameValue(ContactCacheType.USER, uri)
                            .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                                @Override
                                public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                                    String display_name = nameValue.second.toString();
                                    // The choice between file and folder wording is made inside
                                    // the mapper, after the name arrives, and the lookup's Boolean
                                    // is forwarded as the pair's first element.
                                    if(streamMessage.getType() == 0){
                                        return Pair.create(nameValue.first, (CharSequence)(context.getString(R.string.im_chat_file_received_other, time, display_name, streamMessage.getFileName())));
                                    } else {
                                        return Pair.create(nameValue.first, (CharSequence)(context.getString(R.string.im_chat_folder_received_other, time, display_name, streamMessage.getFileName())));
                                    }
                                }
                            });
                }
            } else {
                // A received stream needs no name, so its sentence uses only the time and the file
                // name, and the flag is true.
                if(streamMessage.getType() == 0){
                    ret = Observable.just(Pair.create(true, (CharSequence) context.getString(R.string.im_chat_file_received, time, streamMessage.getFileName())));
                } else {
                    ret = Observable.just(Pair.create(true, (CharSequence) context.getString(R.string.im_chat_folder_received, time, streamMessage.getFileName())));
                }
            }
        } else {
            ret = Observable.just(Pair.create(true, sdpMessage.getRawMessage()));
        }
        return ret;
    }

}
