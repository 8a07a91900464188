/*
 * Stores the three values passed to the constructor and returns them unchanged, so a subclass
 * implements only onRecieveEvent.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import com.nd.module_im.appFactoryComponent.receiveevent.IReceiveEvent;

/**
 * 接收事件基类：保存事件名、方法名及是否同步
 */
public abstract class ReceiveEvent_Base implements IReceiveEvent {
    private final String mEventName;
    private final String mMethodName;
    private final boolean mIsSyn;

    /**
     * Each subclass passes constants here; the values are stored as given, and null is not
     * checked.
     */
    public ReceiveEvent_Base(String eventName, String methodName, boolean isSyn) {
        mEventName = eventName;
        mMethodName = methodName;
        mIsSyn = isSyn;
    }

    @Override
    public String getEventName() {
        return mEventName;
    }

    @Override
    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public boolean isSyn() {
        return mIsSyn;
    }
}
