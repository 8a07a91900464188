/*
 * Maps an IM message to its notification object; it may return null for any message.
 */
package com.nd.module_im.notification;

import android.support.annotation.Nullable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IMsgNotificationFactory {
    @Nullable IMsgNotification get(ISDPMessage message);
}
