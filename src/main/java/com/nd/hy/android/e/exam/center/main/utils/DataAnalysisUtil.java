/*
 * Sends named analytics events through the AppFactory event bus. Each call packs the operation
 * name "onEvent", the event name and an optional value into a MapScriptable and fires it as the
 * "appfactory_data_analytics_event" event on the calling Context.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class DataAnalysisUtil {
	public static final String APPFACTORY_DATA_ANALYTICS_EVENT = "appfactory_data_analytics_event";
	public static final String OPERATE_NAME = "operate_name";
	public static final String OPERATE_NAME_ON_EVENT = "onEvent";
	public static final String OPERATE_PARAM = "operate_param";
	public static final String OPERATE_PARAM_MAP = "operate_param_map";
	public static final String OPERATE_PARAM_MAP_VALUE = "operate_param_map_value";

	public static final String ELE2_EXAM_LIST = "ele2_exam_list";//进入选择测试

	/**
	 * Shortcut for an event with no value: passing null means the value key is left out of the
	 * parameters.
	 */
	public static void onAnalyticsEvent(Context context, String eventname) {
		onAnalyticsEvent(context,eventname,null);
	}

	public static void onAnalyticsEvent(Context context, String eventname, String eventvalue) {
		MapScriptable<String, Object> params = new MapScriptable<String, Object>();
		params.put(OPERATE_NAME, OPERATE_NAME_ON_EVENT);
		params.put(OPERATE_PARAM, eventname);
		// A null or empty value is skipped, so "" and null give the same parameters, with only the
		// name and event keys set.
		if (!TextUtils.isEmpty(eventvalue)) {
			params.put(OPERATE_PARAM_MAP_VALUE, eventvalue);
		}
		AppFactory.instance().triggerEvent(context, APPFACTORY_DATA_ANALYTICS_EVENT, params);
	}
}
