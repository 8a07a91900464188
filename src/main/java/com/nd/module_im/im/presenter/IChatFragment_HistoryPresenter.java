package com.nd.module_im.im.presenter;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Presenter that loads one more page of a conversation's history and hands the result back to its
 * view.
 */
public interface IChatFragment_HistoryPresenter {
    /**
     * 获取更多消息
     * @param start long,最老一条消息的位置
     * @param length int, 获取消息的条数
     * @param isAddToFirst boolean, true:新消息添加到第一条(加载更老的消息) ; false:新消息添加到最后(加载更新的消息)
     */
    void getMoreMessages(long start, int length, boolean isAddToFirst);

    /**
     * Callback side; onMessageGet receives null whenever the page could not be fetched.
     */
    interface IView{
        /**
         * 获取更多消息访问异步接口后返回上来的数据
         * @param msg 查询结果，失败时为null
         */
        void onMessageGet(IConversation.QueryHistoryResult msg);

        /**
         * 只用获取会话
         */
        IConversation getConversation();
    }
}
