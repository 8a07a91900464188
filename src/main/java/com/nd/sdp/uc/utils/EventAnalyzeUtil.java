package com.nd.sdp.uc.utils;

import android.content.Context;

import com.nd.smartcan.accountclient.CurrentUser;

/**
 * 用户中心数据分析事件
 */
public final class EventAnalyzeUtil {

    private EventAnalyzeUtil() {
    }

    /**
     * Reports a sign-in with the user's uid to the data analytics listeners; nothing is sent
     * without a user.
     */
    public static void sendLoginEvent(Context context, CurrentUser currentUser) {
        if (context == null || currentUser == null || currentUser.getUser() == null) {
            return;
        }
        UcComponentUtils.sentDataAnalyticsEvent(context, "uc_login", String.valueOf(currentUser.getUser().getUid()));
    }
}
