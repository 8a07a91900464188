/*
 * Wraps UCManager lookups so that failures turn into defaults instead of exceptions.
 */
package com.nd.sdp.android.ranking.util;

import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

public class UCService {

    /**
     * Returns null if id is not a valid long or the lookup throws.
     */
    public static User getUser(String id) {
        User user = null;
        try {
            user = UCManager.getInstance().getUserById(Long.parseLong(id), null);
        } catch (Exception e) {

        }
        return user;
    }

    /**
     * Falls back to RankingConstants.CURRENT_USER_ID when there is no UCManager, no current user
     * or any exception.
     */
    public static long getUserId() {
        long id = RankingConstants.CURRENT_USER_ID;
        try {
            if (UCManager.getInstance() == null) {
                return id;
            }
            // A null anywhere in this call chain throws, and the catch below restores the fallback
            // id.
            id = UCManager.getInstance().getCurrentUser().getUser().getUid();
        } catch (Exception e) {
            id = RankingConstants.CURRENT_USER_ID;
        }
        return id;
    }

}
