/*
 * Declares the contract between the recent-conversation list screen and its presenter. The
 * presenter side attaches and detaches IM and network listeners, loads conversations and scrolls
 * to unread messages. The nested view receives kick, connection, network, progress and
 * unread-count updates and exposes the SortedList it shows.
 */
package com.nd.module_im.im.presenter;

import android.support.v7.util.SortedList;

import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

public interface IRecentContactPresenter {
    /**
     * Each register method has an unregister counterpart below, so an implementation can detach
     * whatever it attached.
     */
    void registerImObserver();

    void unregisterImObserver();

    void registerNetworkChangeListener();

    void unregisterNetworkChangeListener();

    void getConversations();

    void onDestroy();

    void scrollToNextUnreadMsg(int headerCount, int currentPosition, int lastPosition);

    /**
     * 联系人界面UI更新接口
     */
    interface IView{

        SortedList<IRecentConversation> getSortedList();

        /**
         * 页面接收到被踢的通知，弹出强制下线对话框
         */
        void onForceOffLine();

        /**
         * 页面接收到IM连接状态改变的通知，更新UI
         *
         * @param status 当前IM连接状态
         */
        void onIMConnectionStatusChanged(IMConnectionStatus status);

        /**
         * 网络状态变更时回调接口
         * @param isConnect true,已经连接网络 false 网络断开
         */
        void onNetworkChanged(boolean isConnect);

        /**
         * 设置进度条状态
         * @param visible 是否可见 <code>true</code> or <code>false</code>
         */
        void setProgressVisible(boolean visible);

        /**
         * 设置未读消息数量
         * @param num 未读消息数量
         */
        void setUnReadCount(Integer num);

        void smoothScrollToPosition(int position);
    }
}
