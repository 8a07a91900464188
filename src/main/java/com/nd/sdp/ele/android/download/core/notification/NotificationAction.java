/*
 * Fixed action strings. Each place that builds or checks these notification intents must use the
 * same values.
 */
package com.nd.sdp.ele.android.download.core.notification;

/**
 * 下载通知上的操作：删除通知、暂停、开始、打开
 */
public interface NotificationAction {

    String ACTION_DELETE_INTENT = "action_delete_intent";
    String ACTION_PAUSE = "action_pause";
    String ACTION_START = "action_start";
    String ACTION_OPEN = "action_open";
}
