/*
 * Lookup helpers over the IM SDK's current-user contacts held by _IMManager.instance: groups by
 * id, friends by user id, blacklist and friend membership, and remark names. Group and friend
 * lookups scan the lists the SDK returns linearly, with no caching.
 */
package com.nd.module_im.common.utils;

import android.text.TextUtils;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;

public class ContactSdkUtil {



    /**
     * Returns the first group whose gid equals groupId, or null when none matches or the list is
     * null.
     */
    public static Group getGroupByGid(long groupId) {
        List<Group> groups =  _IMManager.instance.getMyGroups().getGroupList();
        if (groups != null) {
            for (Group group:groups) {
                if (group.getGid() == groupId) {
                    return group;
                }
            }
        }
        return null;
    }


    public static boolean isInBlackList(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            return _IMManager.instance.getMyFriends().isInBlackList(uri);
        }
        return false;
    }

    public static boolean isMyFriend(long uri) {
        // The numeric id is turned into its decimal string for the friend query.
        return _IMManager.instance.getMyFriends().isMyFriend(uri + "");
    }

    public static Friend getFriendById(String userId) {
        if(TextUtils.isEmpty(userId)) {
            return null;
        }

        try {
            // The arguments -1, 0, -1 are passed as they stand to getFriendListByPage; any
            // exception is printed and yields null.
            List<Friend> friends = _IMManager.instance.getMyFriends().getFriendListByPage(-1, 0, -1).getList();
            for (Friend friend : friends) {
                if (userId.equals(friend.getUserId())) {
                    return friend;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取联系人的备注名称
     */
    public static String getRemarkName(String contactId) {
        // Falls back to contactId itself when no friend matches or the remark is empty, and a null
        // contactId is returned as null.
        String remarkName = contactId;
        try {
            List<Friend> friends = _IMManager.instance.getMyFriends().getFriendListByPage(-1, 0, -1).getList();
            for (Friend friend : friends) {
                if (contactId != null && contactId.equals(friend.getUserId()) && !TextUtils.isEmpty(friend.getRemarkName())) {
                    remarkName = friend.getRemarkName();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remarkName;
    }
}
