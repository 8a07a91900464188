/*
 * Sends analytics events to AppFactory under one fixed event name, packing the operation name,
 * parameter and value into a MapScriptable. init must run first; until it does, the overload that
 * takes no context does nothing.
 */
package com.nd.module_im.common.helper.aop;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 统计事件：经 appfactory_data_analytics_event 交给统计组件
 */
public final class EventAspect {
    private static final String EVENT_DATA_ANALYTICS = "appfactory_data_analytics_event";
    private static Context sContext;

    private EventAspect() {
    }

    public static void init(Context context) {
        // Only the application context is kept, so no Activity is held past its lifetime.
        sContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * 以 init 时的 context 发 onEvent 统计
     */
    public static void triggerEvent(String eventId, String label) {
        // Dropped quietly while sContext is null, that is, before init.
        triggerEvent(sContext, "onEvent", eventId, label);
    }

    public static void triggerEvent(Context context, String method, String param, String value) {
        if (context == null) {
            return;
        }
        try {
            MapScriptable<String, String> map = new MapScriptable<String, String>();
            map.put("operate_name", method);
            // A null param is left out, but an empty one is still sent. The value, by contrast, is
            // skipped when it is empty.
            if (param != null) {
                map.put("operate_param", param);
            }
            if (!TextUtils.isEmpty(value)) {
                map.put("operate_param_map_value", value);
            }
            AppFactory.instance().triggerEvent(context, EVENT_DATA_ANALYTICS, map);
        } catch (Exception e) {
            Logger.w("EventAspect", String.valueOf(e.getMessage()));
        }
    }
}
