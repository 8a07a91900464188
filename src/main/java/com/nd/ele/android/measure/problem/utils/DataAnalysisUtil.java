/*
 * Reports analytics events through AppFactory.triggerEvent. Each call packs an operation name, the
 * event parameter and an optional value into a MapScriptable and triggers it as one named event.
 * The remaining constants are event name strings available to callers.
 */
package com.nd.ele.android.measure.problem.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 数据统计事件上报
 */
public class DataAnalysisUtil
{
    /**
     * Every report is triggered under this single event name; the operation itself is described by
     * the map contents.
     */
    public static final String APPFACTORY_DATA_ANALYTICS_EVENT = "appfactory_data_analytics_event";

    /**
     * Map keys: operate_name always carries onEvent, operate_param the event parameter and
     * operate_param_map_value the optional value.
     */
    public static final String OPERATE_NAME = "operate_name";
    public static final String OPERATE_NAME_ON_EVENT = "onEvent";
    public static final String OPERATE_PARAM = "operate_param";
    public static final String OPERATE_PARAM_MAP_VALUE = "operate_param_map_value";

    public static final String ELE2_EXAM_CARD = "ele2_exam_card";

    public static final String ELE2_EXAM_ENTER = "ele2_exam_enter";
    public static final String ELE2_EXAM_AGAIN = "ele2_exam_again";
    public static final String ELE2_EXAM_EXIT = "ele2_exam_exit";
    public static final String VALUE_ELE2_EXAM_EXIT_CANCEL = "value_ele2_exam_exit_cancel";
    public static final String VALUE_ELE2_EXAM_EXIT_SURE = "value_ele2_exam_exit_sure";
    public static final String ELE2_EXAM_DONE = "ele2_exam_done";

    public static final String ELE2_EXAM_ANALYZE = "ele2_exam_analyze";
    public static final String ELE2_EXAM_SELECT = "ele2_exam_select";
    public static final String ELE2_EXAM_FLAG = "ele2_exam_flag";
    public static final String ELE2_EXAM_FLITER = "ele2_exam_fliter";
    public static final String ELE2_EXAM_BANK = "ele2_exam_bank";


    public static final String ELE2_EXAM_SCORE = "ele2_exam_score";
    public static final String VALUE_ELE2_EXAM_SCORE_AGAIN = "value_ele2_exam_score_again";
    public static final String VALUE_ELE2_EXAM_SCORE_CLOSE = "value_ele2_exam_score_close";


    public static final String ELE2_EXAM_HISTORY = "ele2_exam_history";

    /**
     * 记录事件
     *
     * @param context       实例对象
     * @param operateParam  参数
     * @param operateValue  value
     */
    public static void onAnalyticsEvent(Context context, String operateParam, String operateValue)
    {
        MapScriptable table = new MapScriptable();
        table.put(OPERATE_NAME, OPERATE_NAME_ON_EVENT);
        table.put(OPERATE_PARAM, operateParam);
        // A null or empty value leaves the key out entirely rather than storing an empty entry.
        if (!TextUtils.isEmpty(operateValue))
        {
            table.put(OPERATE_PARAM_MAP_VALUE, operateValue);
        }
        AppFactory.instance().triggerEvent(context, APPFACTORY_DATA_ANALYTICS_EVENT, table);
    }

    /**
     * 记录事件
     *
     * @param context       实例对象
     * @param operateParam  参数
     */
    public static void onAnalyticsEvent(Context context, String operateParam)
    {
        // Passing null means the map holds only the operation name and parameter.
        onAnalyticsEvent(context, operateParam, null);
    }
}
