/*
 * Callbacks that MyFriendsImpl fires after it updates its in-memory friend-group list. A rename
 * passes the existing group object carrying its new title.
 */
package nd.sdp.android.im.sdk.friend;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * 好友分组变化的观察者
 */
public interface IFriendGroupChangedObserver {
    /** 分组已从服务端同步 */
    void onInitFriendGroup();

    void onAddFriendGroup(FriendGroup friendGroup);

    void onRemoveFriendGroup(long friendGroupId);

    void onRenameFriendGroup(FriendGroup friendGroup);
}
