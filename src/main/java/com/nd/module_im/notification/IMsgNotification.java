/*
 * Contract for turning an IM message into notification data. getNotificationInfo emits a map keyed
 * by the constants here, which IMNotificationManager reads.
 */
package com.nd.module_im.notification;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public interface IMsgNotification {
    String INFO_LARGEICON = "large_icon";
    String INFO_CONTENT = "content";
    String INFO_INTENT = "intent";
    String INFO_TITLE = "title";
    String INFO_UNREAD_COUNT = "unreadcount";

    Observable<ArrayMap<String, Object>> getNotificationInfo(Context context);

    ISDPMessage getMessage();
}
