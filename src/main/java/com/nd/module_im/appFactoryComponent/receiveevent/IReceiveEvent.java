/*
 * Contract for one event handler: it gives its event name and method name, says whether it runs
 * synchronously, and handles the event, returning a MapScriptable reply or null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 组件接收的事件：事件名、处理方法名、是否同步，及处理
 */
public interface IReceiveEvent {
    String getEventName();

    String getMethodName();

    boolean isSyn();

    MapScriptable onRecieveEvent(Context context, MapScriptable param);
}
