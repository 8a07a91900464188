/*
 * View model for a one-to-one chat entry in the recent list: it resolves the contact's display
 * name and opens the P2P chat fragment. Its read-status stream pairs the peer's receipt message id
 * with the id of the last message, taken from the base class's latest-message info. It recomputes
 * whenever either side emits. getReceiptInfo seeds that pairing with the currently stored receipt
 * so combineLatest can produce a value before any new receipt arrives.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class PersonRecentConversation extends BaseRecentConversation {
    public PersonRecentConversation(@NonNull IConversation conversation, @NonNull String contactId, boolean isGroup) {
        super(conversation, contactId, isGroup);
    }

    @NonNull
    @Override
    public Observable<CharSequence> getName(final Context context,final int textSize) {
        // Each name emitted by the business nickname cache becomes a styled span sized to
        // textSize, so the caller gets a new value whenever the cached name changes.
        return BusinessNickNameCacheManager.getInstance().getNameWithBusinessNameObservable(mContactId).map(new Func1<CharSequence, CharSequence>() {
            @Override
            public CharSequence call(CharSequence charSequence) {
                return BusinessNickNameHelper.getBusinessNickNameSpannableString(context, charSequence.toString(), 5,textSize);
            }
        });
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_P2P.class;
    }

    /**
     * Casts the conversation to IConversation_P2P, so this only holds when the wrapped
     * conversation is a P2P one.
     */
    @Override
    public Observable<Boolean> getLastMessageReadStatus(Context context, int textSize) {
        return lastMessageIsRead((IConversation_P2P) getConversation(), getLatestMsgInfo(context, textSize));
    }

    /**
     * Emits true when the last message id is positive and either no receipt is stored (receipt id
     * 0) or the last id is greater than the receipt id. For example, receipt 0 with last 42 gives
     * true, receipt 40 with last 42 gives true, and receipt 42 with last 42 gives false. A last id
     * of -1 always gives false.
     */
    @NonNull
    public Observable<Boolean> lastMessageIsRead(final IConversation_P2P conversation, Observable<ArrayMap<String, Object>> lastMessageObservable) {
        return Observable.combineLatest(getReceiptInfo(conversation), lastMessageObservable
                .filter(new Func1<ArrayMap<String, Object>, Boolean>() {
                    @Override
                    public Boolean call(ArrayMap<String, Object> infoArray) {
                        // Empty info maps are dropped, so nothing is combined until latest-message
                        // info exists.
                        return !infoArray.isEmpty();
                    }
                })
                .switchMap(new Func1<ArrayMap<String, Object>, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(ArrayMap<String, Object> infoArray) {

                        ISDPMessage msg = (ISDPMessage) infoArray.get("msg");
                        String receiveUri = conversation.getChatterURI();//收到消息的用户的URI
                        // A real id is used only for a present message that can take read
                        // receipts, in a chat whose peer is neither the hard-coded URI nor the
                        // current user. Every other case maps to -1, so the combined result is
                        // false.
                        if (msg != null && !MessageUtils.isUnEnableReadMessage(msg) && !receiveUri.equals("281474976720003")
                                && !receiveUri.equals(IMSDKGlobalVariable.getCurrentUri())) {
                            return Observable.just(msg.getMsgId());
                        }
                        return Observable.just(-1L);
                    }
                }), new Func2<Long, Long, Boolean>() {
            @Override
            public Boolean call(Long receiptMsgId, Long lastMsgId) {
                if (receiptMsgId == 0) {
                    return lastMsgId > 0;
                } else {
                    return receiptMsgId > 0 && lastMsgId > 0 && lastMsgId > receiptMsgId;
                }
            }
        });
    }

    /**
     * 返回对方对当前用户发送过去的已读和接收的回执信息的msgid
     */
    private Observable<Long> getReceiptInfo(final IConversation_P2P conversation) {
        // Receipt updates come from the conversation's receipt stream. The merged create() source
        // emits the stored receipt id once at subscription, or 0 when none is stored.
        return conversation
                .getReceiptObservable()
                .switchMap(new Func1<IConversationExt_Receipt, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(IConversationExt_Receipt iConversationExt_receipt) {
                        return Observable.just(iConversationExt_receipt.getMsgId());
                    }
                })
                .mergeWith(Observable.create(new Observable.OnSubscribe<Long>() {
                    @Override
                    public void call(Subscriber<? super Long> subscriber) {
                        IConversationExt_Receipt receipt = conversation.getExtraInfo(IConversationExt_Receipt.class);
                        subscriber.onNext(receipt == null ? 0L : receipt.getMsgId());
                    }
                }));
    }
}
