package com.nd.schoollife.bussiness;

import com.nd.smartcan.accountclient.core.User;

/**
 * The forum's users by uid, as the sign-in service's user cache holds them.
 */
public final class UserCache {

    private UserCache() {
    }

    /** The user if it was read already; null else (nothing is asked). */
    public static User getUserFromCache(long uid) {
        return User.getUserInfoFromCache(uid);
    }

    /** The user, read from the sign-in service when it isn't cached; null when it can't be had. */
    public static User getUserById(long uid) {
        return User.getUserDetailFromCache(uid, null);
    }
}
