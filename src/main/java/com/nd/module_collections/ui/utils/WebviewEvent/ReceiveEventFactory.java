/*
 * Keeps one process-wide table of web-view menu handlers and routes calls to them. The private
 * constructor fills a map keyed by each handler's method name. registerEvent then announces every
 * handler that has a non-empty event name to AppFactory for one component. Later, onReceiveEvent
 * looks the incoming action up by that same method name and hands the payload to the matching
 * handler. The table is built once in the constructor and only read after that.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

public final class ReceiveEventFactory {
    private static volatile ReceiveEventFactory sInstance = null;
    /**
     * Keyed by method name, not event name; onReceiveEvent and containsEvent both look up by that
     * key.
     */
    private Map<String, IReceiveEvent> mReceiveEvents;

    /**
     * Double-checked creation; sInstance is volatile, so a thread that skips the lock still sees a
     * fully built factory.
     */
    public static ReceiveEventFactory getInstance(){
        if(sInstance == null){
            synchronized(ReceiveEventFactory.class){
                if(sInstance == null){
                    sInstance = new ReceiveEventFactory();
                }
            }
        }
        return sInstance;
    }

    private ReceiveEventFactory(){
        mReceiveEvents = new HashMap<String, IReceiveEvent>();
        initEvent();
    }

    /**
     * 添加监听事件
     */
    private void initEvent(){
        addReceiveEvent(new ReceiveEvent_WebViewMenuCopy());
        addReceiveEvent(new ReceiveEvent_WebViewMenuOpenWith());
    }

    /**
     * 注册监听事件
     */
    public void registerEvent(Context context, String componentId){
        if(context == null || TextUtils.isEmpty(componentId) ){
            return;
        }

        for(Map.Entry<String, IReceiveEvent> entry:mReceiveEvents.entrySet() ){
            IReceiveEvent recieveEvent = entry.getValue();
            // A handler without an event name stays in the table but is never registered with
            // AppFactory.
            if(TextUtils.isEmpty(recieveEvent.getEventName())){
            continue;
            }
            AppFactory.instance().registerEvent(context, recieveEvent.getEventName(),
                    componentId, recieveEvent.getMethodName(), recieveEvent.isSyn());
        }
    }

    private void addReceiveEvent(IReceiveEvent recieveEvent){
        // On a duplicate method name the first handler added is kept and later ones are dropped.
        if(!mReceiveEvents.containsKey(recieveEvent.getMethodName())){
            mReceiveEvents.put(recieveEvent.getMethodName(), recieveEvent);
        }
    }

    /**
     * 判断是否包含事件
     */
    public boolean containsEvent(String methodName){
        return mReceiveEvents.containsKey(methodName);
    }

    /**
     * 事件处理
     */
    public MapScriptable onReceiveEvent(Context context, String eventAction, MapScriptable mapScriptable){
        if(context == null || TextUtils.isEmpty(eventAction)){
            return null;
        }
        if(mReceiveEvents.containsKey(eventAction)){
            IReceiveEvent recieveEvent =  mReceiveEvents.get(eventAction);
            return recieveEvent.onRecieveEvent(context, mapScriptable);
        }
        return null;
    }

}
