/*
 * Declares a presenter that loads the friend list and is released when done. Its View receives the
 * list, errors, and a pending-indicator toggle.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友列表：取好友（按好友分组）与释放
 */
public interface IFriendsPresenter {
    void getFriendList();

    void release();

    interface View {
        void error(Throwable throwable);

        void getFriendListSuccess(List<Friend> list);

        void pending(boolean isVisible);
    }
}
