/*
 * Resolves multi-language text for chat messages and titles. getReplaceObservable builds a stream
 * of (success flag, text) from the message's support-language, resource and template headers
 * through LanguageManager. If the message is null, it emits the raw text unchanged.
 * replaceRawMessage and replaceTitle each keep only the text, bind the stream to their view's
 * lifecycle through RxUtils, and deliver it to View or ITitleView. Each has its own Subscription,
 * cancelled on the next call, so content and title update independently and only the latest
 * request for each lands.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.support.v4.util.Pair;

import com.nd.module_im.common.utils.RxUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageResource;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageTemplate;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportLanguage;
import nd.sdp.android.im.sdk.multiLanguage.LanguageManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The type Multi-language item presenter.
 */
public class MultiLanguageItemPresenter {
    /**
     * Instantiates a new Multi-language item presenter.
     *
     * @param view the view
     */
    public MultiLanguageItemPresenter(View view) {
        // This constructor has no title view, so replaceTitle can never deliver a title from this
        // instance.
        this(null, view);
    }

    /**
     * Instantiates a new Multi-language item presenter.
     *
     * @param titleView the ITitle view
     * @param view      the view
     */
    public MultiLanguageItemPresenter(ITitleView titleView, View view) {
        mTitleView = titleView;
        mView = view;
    }

    /**
     * 根据资源字符串和消息多语言消息头，获取正确的显示
     * <p>
     *
     * @param message     the message
     * @param rawContent the raw chars
     */
    public void replaceRawMessage(ISDPMessage message, CharSequence rawContent) {
        // Cancels the earlier replacement so a slower result for a previous message cannot
        // overwrite the content after the item is reused.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }

        // The success flag is dropped, so the text is shown whether or not replacement worked.
        mSubscribe = getReplaceObservable(message, rawContent)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        return booleanCharSequencePair.second;
                    }
                })
                .compose(RxUtils.<CharSequence>getLifeCycleComposer(mView))
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence chars) {
                        // mView is only set in the constructor, so this is null only when the
                        // presenter was built with a null view.
                        if (mView != null) {
                            mView.setRealContent(chars);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, and the content keeps whatever it showed
                        // before.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 根据资源字符串和消息多语言消息头，获取正确的显示
     * <p>
     * 并异步设置到Title
     *
     * @param message     the message
     * @param rawStr 资源字符串
     */
    public void replaceTitle(ISDPMessage message, String rawStr) {
        // Like replaceRawMessage, the previous title replacement is cancelled so only the latest
        // call can set the title.
        if (mTitleSubscribe != null && !mTitleSubscribe.isUnsubscribed()) {
            mTitleSubscribe.unsubscribe();
        }
        // Same pipeline as replaceRawMessage. It is kept in a local first and then bound to the
        // title view's lifecycle instead of the content view's.
        Observable<CharSequence> observable = getReplaceObservable(message, rawStr)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        return booleanCharSequencePair.second;
                    }
                });

        mTitleSubscribe = observable.compose(RxUtils.<CharSequence>getLifeCycleComposer(mTitleView))
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence titleStr) {
                        if (mTitleView != null) {
                            mTitleView.setRealTitle(titleStr);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 获取信息替换后的Observable
     *
     * @param message   多语言消息免
     * @param rawStr 需要替换的字符串
     * @return 用于获取替换的结果 Observable<Pair<Boolean, CharSequence>>，Pair.second为替换完毕的CharSequence
     * Pair.first为是否替换成功
     */
    public static Observable<Pair<Boolean, CharSequence>> getReplaceObservable(ISDPMessage message, CharSequence rawStr) {
        Observable<Pair<Boolean, CharSequence>> observable;
        // With no message, the raw text is emitted with the flag true on Schedulers.immediate,
        // that is, on the subscribing thread without a scheduler hop.
        if (message == null) {
            observable = Observable.just(Pair.create(true, rawStr))
                    .subscribeOn(Schedulers.immediate())
                    .observeOn(Schedulers.immediate());
        } else {
            // Each header is passed as getHeader returned it. formatResources alone decides the
            // resulting text, the flag and the thread of emission.
            MessageHeader_SupportLanguage msgSupportLanguage = message.getHeader(MessageHeader_SupportLanguage.class);
            MessageHeader_LanguageResource msgLanguageResource = message.getHeader(MessageHeader_LanguageResource.class);
            MessageHeader_LanguageTemplate msglanguageTemplate = message.getHeader(MessageHeader_LanguageTemplate.class);

            observable = LanguageManager.getInstance().formatResources(msglanguageTemplate, rawStr,
                    msgSupportLanguage, msgLanguageResource);

        }

        return observable;
    }

    private ITitleView mTitleView;
    private View mView;
    /**
     * Subscription for the content replacement. It is kept separate from mTitleSubscribe so the
     * two requests never cancel each other.
     */
    private Subscription mSubscribe;
    private Subscription mTitleSubscribe;

    /**
     * The interface View.
     */
    public interface View {
        /**
         * Sets real content.
         *
         * @param content the content
         */
        void setRealContent(CharSequence content);
    }

    /**
     * The interface I title view.
     */
    public interface ITitleView {
        /**
         * Sets real title.
         *
         * @param title the title
         */
        void setRealTitle(CharSequence title);
    }
}
