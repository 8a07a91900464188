/*
 * Contract between a history-message search screen and its presenter. The view supplies the
 * conversation and receives either the found messages or a failure. The presenter searches by
 * keyword with start, count and time bounds, reports whether a request is running, can cancel it,
 * and is torn down through onDestroy.
 */
package com.nd.module_im.im.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 历史消息搜索
 */
public interface IChatHistoryMsgSearchPresenter {

    void searchHistoryMsg(String key, long start, int count, String startTime, String endTime);

    boolean isGettingData();

    void cancel();

    void onDestroy();

    interface IView {
        IConversation getConversation();

        void onSearchSuccess(List<ISDPMessage> messages);

        void onSearchFail();
    }
}
