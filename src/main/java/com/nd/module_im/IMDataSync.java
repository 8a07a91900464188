/*
 * Starts a one-time load of the signed-in user's friends, groups, official accounts and
 * privileges. A static flag makes repeat calls do nothing until clearFlag resets it.
 */
package com.nd.module_im;

import android.content.Context;

import com.nd.module_im.im.util.PrivilegeManager;

import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

public final class IMDataSync {

    private static boolean sInitFlag = false;

    public static void start(Context context, long uid) {
        // A uid of zero or less means there is no user.
        if ((uid <= 0) || sInitFlag) {
            return;
        }

        // The flag is set before the loads, so a call made during them returns early.
        sInitFlag = true;
        MyFriendsImpl.getInstance().initFriends();
        GroupInnerUtil.INSTANCE.close();
        GroupInnerUtil.INSTANCE.update(context, uid + "");
        MyOfficialAccounts.INSTANCE.initMyOfficialAccounts(uid);

        PrivilegeManager.getInstance().updatePrivilege();
    }

    public static void clearFlag() {
        sInitFlag = false;
    }

}
