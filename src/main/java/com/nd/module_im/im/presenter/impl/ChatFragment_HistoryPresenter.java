/*
 * Loads pages of conversation history for the chat view through an Rx pipeline, fetching on an IO
 * thread and handing each result to IView.onMessageGet on the main thread. The conversation is
 * read from the view once, in the constructor, and reused for every request. The view receives
 * null both when there is no conversation and when the fetch fails.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.annotation.NonNull;

import com.nd.module_im.im.presenter.IChatFragment_HistoryPresenter;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatFragment_HistoryPresenter implements IChatFragment_HistoryPresenter {
    private IView mView;
    private IConversation mConversation;

    public ChatFragment_HistoryPresenter(@NonNull IView view) {

        this.mView = view;
        this.mConversation = mView.getConversation();
    }

    /**
     * 获取更多消息
     *
     * @param start       long,最老一条消息的位置
     * @param length      int, 获取消息的条数
     * @param isAddToFirst boolean, true:新消息添加到第一条(加载更老的消息) ; false:新消息添加到最后(加载更新的消息)
     */
    @Override
    public void getMoreMessages(long start, int length, boolean isAddToFirst) {
        // Without a conversation the view is answered at once, synchronously on the caller's
        // thread.
        if (mConversation == null) {
            mView.onMessageGet(null);
        } else {

            // Loading newer messages moves the window forward: start 100 with length 20 queries
            // from 120, while loading older messages queries from 100 unchanged.
            if (!isAddToFirst) {
                start = start + length;
            }

            Observable<IConversation.QueryHistoryResult> observable = mConversation.getHistoryMessages(start, length);

            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<IConversation.QueryHistoryResult>() {
                        @Override
                        public void call(IConversation.QueryHistoryResult result) {
                            Logger.d("getHistoryMessages", "subscribeOn:" + result);
                            mView.onMessageGet(result);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.d("getHistoryMessages", "Throwable:" + throwable.getMessage());
                            mView.onMessageGet(null);
                        }
                    });
        }
    }

}
