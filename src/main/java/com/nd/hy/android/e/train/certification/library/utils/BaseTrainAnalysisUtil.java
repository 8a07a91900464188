/*
 * Sends analytics events through AppFactory. Each call builds a MapScriptable with the fixed
 * operation name "onEvent", the event key and an optional extra value, then triggers the
 * "appfactory_data_analytics_event" event with it.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 数据埋点公共类
 *
 */
public class BaseTrainAnalysisUtil {

    /**
     * 事件触发
     * @param context 上下文对象
     * @param operateParam 事件类型字段
     */
    protected static void onEventValue(Context context, String operateParam) {
        // Passing null leaves the operate_param_map_value entry out of the map.
        onEventValue(context, operateParam, null);
    }

    /**
     * 事件触发
     * @param context 上下文对象
     * @param operateParam 事件类型字段
     * @param operateParamMapValue 其他字段
     */
    protected static void onEventValue(Context context, String operateParam, String operateParamMapValue) {
        MapScriptable table = new MapScriptable();
        table.put("operate_name", "onEvent");
        table.put("operate_param", operateParam);
        // A null or empty extra is omitted entirely rather than sent as an empty value.
        if (!TextUtils.isEmpty(operateParamMapValue)) {
            table.put("operate_param_map_value", operateParamMapValue);
        }

        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", table);
    }
}
