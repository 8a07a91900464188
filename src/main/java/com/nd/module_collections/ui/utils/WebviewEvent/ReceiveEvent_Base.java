/*
 * Stores the event name, method name and synchronous flag fixed by each subclass constructor and
 * returns them through the IReceiveEvent getters, so subclasses only supply onRecieveEvent.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

public abstract class ReceiveEvent_Base implements IReceiveEvent{
    private String mEventName;
    private String mMethodName;
    private boolean mIsSyn;

    public ReceiveEvent_Base(String eventName, String methodname, boolean isSyn){
        mEventName = eventName;
        mMethodName = methodname;
        mIsSyn = isSyn;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getMethodName() {
        return mMethodName;
    }

    public boolean isSyn() {
        return mIsSyn;
    }
}
