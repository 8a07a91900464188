/*
 * Factory whose get returns null for every message, which the interface's Nullable contract
 * permits.
 */
package com.nd.module_im.notification;

import android.support.annotation.Nullable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MsgNotificationFactoryImpl implements IMsgNotificationFactory {
    @Nullable
    @Override
    public IMsgNotification get(ISDPMessage message) {
        return null;
    }
}
