/*
 * Reports a friend joining or leaving a selection, passing the whole selection together with the
 * single friend that changed.
 */
package com.nd.module_im.viewInterface.friend;

import java.util.Collection;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友选择变化：选中集合（已含本次变化）及加入、移出的好友
 */
public interface IFriendSelectChangeListener {

    void OnFriendSelectAdded(Collection<Friend> selectedFriends, Friend friend);

    void OnFriendSelectDeleted(Collection<Friend> selectedFriends, Friend friend);
}
