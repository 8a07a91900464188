/*
 * Sends analytics events through AppFactory. Each call packs an operation name, an event id and an
 * optional value into a MapScriptable, then triggers the "appfactory_data_analytics_event" event
 * with that map. The constants list the operation names and the event ids used by the voucher
 * screens.
 */
package com.nd.ele.android.coin.certificate.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 数据统计工具
 */
public class DataAnalysisUtil {

    /**
     * These are the values for the "operate_name" key; this class itself only ever sends
     * OPERATE_NAME_ON_EVENT.
     */
    public static final String OPERATE_NAME_ON_EVENT = "onEvent";
    public static final String OPERATE_NAME_ON_EVENT_VALUE = "onEventValue";
    public static final String OPERATE_NAME_ON_PAUSE = "onPause";
    public static final String OPERATE_NAME_ON_RESUME = "onResume";
    public static final String OPERATE_NAME_ON_PAGE_SATRT = "onPageStart";
    public static final String OPERATE_NAME_ON_PAGE_END = "onPageEnd";

    /**
     * These event ids are passed as the "operate_param" value by the screens that log voucher
     * actions.
     */
    public static final String EVENT_ID_VOUCHER_USE = "ele_voucher_use";
    public static final String EVENT_ID_VOUCHER_CANCLE = "ele_voucher_cancle";
    public static final String EVENT_ID_VOUCHER_IN_MYLIST = "ele_voucher_mylist";
    public static final String EVENT_ID_VOUCHER_HISTORY = "ele_voucher_history";
    public static final String EVENT_ID_VOUCHER_OUT_MYLIST = "ele_voucher_outmylist";
    public static final String EVENT_ID_VOUCHER_CLOSE = "ele_voucher_closevalid";
    public static final String EVENT_ID_VOUCHER_CLICK = "ele_voucher_click";


    public static void onAnalyticsEvent(Context context, String operateParam, String operateParamMapValue) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("operate_name", OPERATE_NAME_ON_EVENT);
        mapScriptable.put("operate_param", operateParam);
        // A null or empty value leaves the "operate_param_map_value" key out entirely rather than
        // sending an empty entry.
        if (!TextUtils.isEmpty(operateParamMapValue)) {
            mapScriptable.put("operate_param_map_value", operateParamMapValue);
        }
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", mapScriptable);
    }


    /**
     * This is shorthand for an event with no value, so the map carries only the operation name and
     * the event id.
     */
    public static void onAnalyticsEvent(Context context, String operateParam) {
        onAnalyticsEvent(context, operateParam, null);
    }
}
