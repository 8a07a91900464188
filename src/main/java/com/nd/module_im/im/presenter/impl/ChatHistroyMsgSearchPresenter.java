/*
 * Runs keyword searches over a conversation's history off the main thread and reports results or
 * failures to the view, with a busy flag and cancel and destroy hooks. Each search builds an
 * Observable that calls IConversation.searchHistory on an IO thread and delivers on the main
 * thread; the busy flag is raised inside that call and lowered by every callback. All search
 * subscriptions are collected in one CompositeSubscription, and onDestroy also drops the view
 * reference so callbacks that still arrive skip the view.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.annotation.NonNull;

import com.nd.module_im.im.presenter.IChatHistoryMsgSearchPresenter;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatHistroyMsgSearchPresenter implements IChatHistoryMsgSearchPresenter {

    private IConversation mConversation;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Holds only the most recent search, which cancel stops; earlier searches are reached only
     * through mCompositeSubscription.
     */
    private Subscription mSearchSubscription;

    private IView mSearchCallback;
    private boolean mIsGettingData;

    public ChatHistroyMsgSearchPresenter(@NonNull IView searchCallback) {
        mSearchCallback = searchCallback;
        mConversation = searchCallback.getConversation();
    }

    @Override
    public void searchHistoryMsg(final String key, final long start, final int count, final String startTime, final String endTime) {
        mSearchSubscription = Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {
            @Override
            public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                // Set on the IO thread when the search actually starts, so isGettingData stays
                // false between subscribing and the scheduler running this body.
                mIsGettingData = true;

                List<ISDPMessage> detailInfo = null;

                try {
                    detailInfo = mConversation.searchHistory(key, start, count, startTime, endTime);
                    // A null list is treated as failure and reaches the view as onSearchFail, not
                    // as an empty success.
                    if (detailInfo == null) {
                        subscriber.onError(new Throwable());
                        // The return still passes through the finally block, so onCompleted is
                        // sent after onError.
                        return;
                    } else {
                        subscriber.onNext(detailInfo);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ISDPMessage>>() {

                    @Override
                    public void onCompleted() {
                        mIsGettingData = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mIsGettingData = false;
                        // onDestroy nulls the callback, so this check keeps a result that arrives
                        // afterwards from touching a destroyed view.
                        if (mSearchCallback != null) {
                            mSearchCallback.onSearchFail();
                        }
                    }

                    @Override
                    public void onNext(List<ISDPMessage> isdpMessageList) {
                        mIsGettingData = false;
                        if (mSearchCallback != null) {
                            mSearchCallback.onSearchSuccess(isdpMessageList);
                        }
                    }
                });

        mCompositeSubscription.add(mSearchSubscription);
    }


    @Override
    public boolean isGettingData() {
        return mIsGettingData;
    }

    @Override
    public void cancel() {
        // Cancelling clears mIsGettingData here, since no terminal callback runs after
        // unsubscribe.
        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            mSearchSubscription.unsubscribe();
        }
        mIsGettingData = false;
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }

        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            mSearchSubscription.unsubscribe();
        }
        mSearchCallback = null;
    }
}
