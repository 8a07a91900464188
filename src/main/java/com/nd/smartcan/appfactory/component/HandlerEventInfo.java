/*
 * Holds one event-handling declaration read from a component's build.json event section: the event
 * name, the id of the handling component, the handler method name and a sync flag. It is a plain
 * mutable holder. Setters store values as given with no checks, and toString joins all four fields
 * for logging.
 */
package com.nd.smartcan.appfactory.component;

/**
 * 组件配置(build.json event)中声明的事件处理：事件名、处理组件id、处理方法、是否同步
 */
public class HandlerEventInfo {

    private String mWantReristerEventName;
    private String mWantReristerId;
    private String mHandlerEventDealWithMethod;
    /**
     * isSyncRegister returns false until setIsSyncRegister(true) is called.
     */
    private boolean mIsSyncRegister;

    public String getmWantReristerEventName() {
        return mWantReristerEventName;
    }

    public void setmWantReristerEventName(String eventName) {
        mWantReristerEventName = eventName;
    }

    public String getWantReristerId() {
        return mWantReristerId;
    }

    public void setWantReristerId(String comId) {
        mWantReristerId = comId;
    }

    public String getHandlerEventDealWithMethod() {
        return mHandlerEventDealWithMethod;
    }

    public void setHandlerEventDealWithMethod(String method) {
        mHandlerEventDealWithMethod = method;
    }

    public boolean isSyncRegister() {
        return mIsSyncRegister;
    }

    public void setIsSyncRegister(boolean isSync) {
        mIsSyncRegister = isSync;
    }

    @Override
    public String toString() {
        return "HandlerEventInfo{event=" + mWantReristerEventName + ", comId=" + mWantReristerId + ", method="
            + mHandlerEventDealWithMethod + ", sync=" + mIsSyncRegister + '}';
    }
}
