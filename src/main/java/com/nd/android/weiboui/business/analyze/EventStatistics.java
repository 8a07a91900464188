package com.nd.android.weiboui.business.analyze;

import android.content.Context;

import com.nd.android.weiboui.utils.weibo.WeiboLogTool;

/**
 * The microblog's user-action events (praise, cancel praise, ...): written to the log, the app
 * holds no analytics service.
 */
public class EventStatistics {

    private static final String TAG = EventStatistics.class.getSimpleName();

    public static void onEventValue(Context context, String eventId) {
        WeiboLogTool.i(TAG, "event " + eventId);
    }
}
