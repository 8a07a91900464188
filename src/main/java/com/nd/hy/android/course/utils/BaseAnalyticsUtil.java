/*
 * Builds an analytics event table and passes it to AppFactory as an
 * "appfactory_data_analytics_event". The shorter overloads fill in the application context from
 * AppContextUtil and the operate name "onEvent", and all of them end in the four-argument method.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 计量埋点工具
 */
public class BaseAnalyticsUtil {

    public static void triggerAnalyticsEvent(String operateParam) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, null);
    }

    public static void triggerAnalyticsEvent(String operateParam, String operateParamMapValue) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, operateParamMapValue);
    }

    public static void triggerAnalyticsEvent(Context context, String operateParam, String operateParamMapValue) {
        triggerAnalyticsEvent(context, "onEvent", operateParam, operateParamMapValue);
    }

    /**
     * operate_param_map_value is added only when it is non-empty, so null and "" both leave that
     * key out of the table.
     */
    public static void triggerAnalyticsEvent(Context context, String operateName, String operateParam, String operateParamMapValue) {
        MapScriptable table = new MapScriptable<>();
        table.put("operate_name", operateName);
        table.put("operate_param", operateParam);
        if (!TextUtils.isEmpty(operateParamMapValue)) {
            table.put("operate_param_map_value", operateParamMapValue);
        }
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", table);
    }
}
