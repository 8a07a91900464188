/*
 * Callbacks for each kind of friend notification: friend requests (received, state changed,
 * removed), friends, friend groups, blacklist entries and concerns. Adds and edits pass the parsed
 * model, while most removals pass only the contact's uri.
 */
package nd.sdp.android.im.contact.friend;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友通知（FriendNotifyProcessor 解析后）的响应
 */
public interface IFriendAction {
    void onReceiveFriendRequest(FriendRequest request);

    void onFriendRequestStateChanged(FriendRequest request);

    void onFriendRequestRemove(String uri);

    void onAddFriend(Friend friend);

    void onRemoveFriend(String uri);

    void onEditFriend(Friend friend);

    void onAddFriendGroup(FriendGroup friendGroup);

    void onEditFriendGroup(FriendGroup friendGroup);

    /**
     * Friend groups are removed by their numeric id (FriendGroup's tag_id), not by a uri like the
     * other removals.
     */
    void onRemoveFriendGroup(long friendGroupId);

    void onAddBlacklist(String uri);

    void onRemoveBlacklist(String uri);

    void onAddConcern(Concern concern);

    void onDeleteConcern(String uri);
}
