/*
 * Controls selection in a friend list, with fixed friends that cannot change, a current selection,
 * and a listener.
 */
package com.nd.module_im.viewInterface.friend;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友列表的选择模式：固定（不可改动）的好友、已选中的好友，及选择变化的监听
 */
public interface IFriendSelectMode {

    /**
     * fixedFriendList holds id strings, while selectedFriendList holds Friend objects.
     */
    void initSelectMode(List<String> fixedFriendList, List<Friend> selectedFriendList, IFriendSelectChangeListener listener);

    /** 外部加入选中的好友 */
    void onFriendAdded(List<Friend> friendAdded);

    /** 外部移出选中的好友 */
    void onFriendDeleted(List<Friend> friendDeleted);
}
