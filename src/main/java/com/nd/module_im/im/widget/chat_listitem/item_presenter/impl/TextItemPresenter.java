/*
 * Fills a text chat bubble. A plain text message supplies its text directly, while any other
 * message type goes through MessageUtils for a display string. The result goes to the View both as
 * plain text and as a SpannableString with a link color taken from a strategy, which the
 * constructor picks by whether the message is from the user. Each setData cancels the previous
 * subscription and close cancels the current one. doReSend deletes a message from its conversation
 * and sends it again.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.SpannableString;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.ITextStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.TextReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.TextSendStragedy;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class TextItemPresenter {

    private View mView;
    private final ITextStragedy mTextStragedy;
    /**
     * Subscription of the latest setData. It is set to null when it completes or fails, so close
     * and the next setData skip it.
     */
    private Subscription mSetTextSub;

    public TextItemPresenter(View view, final boolean isSelf) {
        mView = view;
        if (isSelf) {
            mTextStragedy = new TextSendStragedy();
        } else {
            mTextStragedy = new TextReceiveStragedy();
        }
    }

    public void setData(final Context context, final ISDPMessage message) {

        // Cancelled first so a result still pending for an earlier message cannot overwrite this
        // message's text.
        if (mSetTextSub != null) {
            mSetTextSub.unsubscribe();
        }
        Observable<String> observable;
        if (message instanceof ITextMessage){
            observable = Observable.just(((ITextMessage)message).getText());
        }
        else {
            observable = MessageUtils.getDisplayContentObservableByType(context, message);
        }

        mSetTextSub = observable
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mSetTextSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSetTextSub = null;
                        Logger.w("TextItemPresenter", "get display content fail: " + e);
                        // The view keeps its old text for an empty one, so the unknown-message
                        // text replaces it.
                        String text = context.getString(R.string.im_chat_unknown_message);
                        mView.setMessageText(text);
                        mView.setTextSpan(new SpannableString(text), mTextStragedy.getLinkColor(context));
                    }

                    @Override
                    public void onNext(String s) {
                        String text = s;
                        // Every carriage return becomes a newline, so "a\r\nb" turns into "a\n\nb"
                        // with two line breaks.
                        text = text.replace('\r', '\n');
                        mView.setMessageText(text);
                        SpannableString textSpan = new SpannableString(text);
                        mView.setTextSpan(textSpan, mTextStragedy.getLinkColor(context));
                    }
                });
    }

    /**
     * Does nothing when no conversation matches the message's conversation id. Otherwise the
     * message is deleted from that conversation before being sent again.
     */
    public void doReSend(ISDPMessage message) {
        IConversation conversation = _IMManager.instance.getConversation(message
                .getConversationId());
        if (null != conversation) {
            conversation.deleteMessage(message);
            conversation.sendMessage(message);
        }
    }

    /**
     * Cancels any pending display-content lookup so no late callback reaches the View.
     */
    public void close() {
        if (mSetTextSub != null) {
            mSetTextSub.unsubscribe();
        }
    }

    public interface View {
        void setMessageText(String text);

        void setTextSpan(SpannableString text, @ColorRes int colorId);
    }
}
