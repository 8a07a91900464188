/*
 * Fans each event out to two receivers. WebViewActivityHelper.monitorEvent is posted to the main
 * looper of the given context. JsEventCenterManager is called at once on the caller's thread. The
 * type reported by this center is the JS event center's own.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.os.Handler;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.webview.JsEventCenterManager;

import java.util.Map;

/**
 * H5事件管理中心
 */
public class H5EventCenterManager implements IEventCenterManager {

    @Override
    public void triggerEvent(final IComponentContext context, final String event,final Map param) {
        // 需要通过main的looper在handler中执行webview相关的事件
        if (context == null||context.getContext()==null) {
            Logger.w("H5EventCenterManager", "triggerEvent上下文句柄为空");
        } else {
            // Posting defers WebView work to the main thread, so monitorEvent may run after
            // triggerEvent has already returned.
            Handler handle =new Handler(context.getContext().getMainLooper());
            handle.post(new Runnable() {
                
                @Override
                public void run() {
                    // 调用web的注册组件
                    WebViewActivityHelper.monitorEvent(context.getContext(), event,
                            param);
                }
            });
        }
        // Reached even when the context is null: the JS event center still receives the event, and
        // only the main-thread dispatch is skipped.
        JsEventCenterManager.getInstance().triggerEvent(context, event,param);
    }

    @Override
    public String getType() {
        return JsEventCenterManager.getInstance().getType();
    }
}
