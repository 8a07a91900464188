/*
 * Callbacks that MyFriendsImpl fires after it changes local friend data, one for each kind of
 * change.
 */
package nd.sdp.android.im.sdk.friend;

/**
 * 好友列表变化的观察者
 */
public interface IFriendChangedObserver {
    /** 好友列表已从服务端同步 */
    void onFriendDataInit();

    void onAddFriend(Friend friend);

    /**
     * Receives only the uri, because the local row has already been deleted by the time this runs.
     */
    void onRemoveFriend(String uri);

    void onFriendInfoChanged(Friend friend);
}
