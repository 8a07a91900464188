/*
 * Sends analytics events through the app framework. Each call resolves the event id from a string
 * resource and adds an optional sub-event value. It builds a MapScriptable with operate_name
 * "onEvent" and sends it as "appfactory_data_analytics_event". A null Context is ignored. Any
 * exception is printed and logged instead of thrown, so tracking never breaks the caller. The
 * named helpers below bind one screen action each to its event resource.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class AnalyticsUtils {

    /**
     * subEventRes is a string resource id, or -1 when there is no sub-event.
     */
    public static void triggerEvent(Context mContext, int eventIdRes, int subEventRes) {
        if (mContext == null) {
            return;
        }
        try {
            MapScriptable map = new MapScriptable();
            map.put("operate_name", "onEvent");
            map.put("operate_param", mContext.getString(eventIdRes));
            // -1 is the "no sub-event" marker; any other value is resolved with getString, so it
            // must be a real resource id.
            if (subEventRes != -1) {
                map.put("operate_param_map_value", mContext.getString(subEventRes));
            }
            AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", map);
        } catch (Exception e) {
            e.printStackTrace();
            Ln.e(e);
        }
    }

    /**
     * This variant takes the sub-event as literal text, such as a tab or item name. A null or
     * empty value sends the event without a sub-event.
     */
    public static void triggerEvent(Context mContext, int eventIdRes, String subEvent) {
        if (mContext == null) {
            return;
        }
        try {
            MapScriptable map = new MapScriptable();
            map.put("operate_name", "onEvent");
            map.put("operate_param", mContext.getString(eventIdRes));
            if (!TextUtils.isEmpty(subEvent)) {
                map.put("operate_param_map_value", subEvent);
            }

            AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", map);
        } catch (Exception e) {
            e.printStackTrace();
            Ln.e(e);
        }
    }

    /**
     * Delegates with -1, so only the event id is sent.
     */
    public static void triggerEvent(Context mContext, int eventIdRes) {
        triggerEvent(mContext, eventIdRes, -1);
    }


    public static void eventTopRank(Context context) {
        triggerEvent(context, R.string.ele_f_top);
    }

    public static void eventRankTab(Context context, String name) {
        triggerEvent(context, R.string.ele_f_rank_tab, name);
    }

    public static void eventRankDetail(Context context, String name) {
        triggerEvent(context, R.string.ele_f_rank_detail, name);
    }

    public static void eventTaskTab(Context context, String name) {
        triggerEvent(context, R.string.ele_f_job, name);
    }

    public static void eventConfirmSelect(Context context, String name) {
        triggerEvent(context, R.string.ele_f_ana_confirm, name);
    }

    public static void eventJobListRankSelect(Context context) {
        triggerEvent(context, R.string.ele_f_job_list_rank);
    }

    public static void eventTaskDetailTabSelect(Context context, String name) {
        triggerEvent(context, R.string.ele_f_job_list_tab, name);
    }

    public static void eventCourseSelect(Context context) {
        triggerEvent(context, R.string.ele_f_courses_list_home);
    }

    public static void eventCourseConSelect(Context context) {
        triggerEvent(context, R.string.ele_f_courses_list_continue);
    }

    public static void eventRecommandSelect(Context context) {
        triggerEvent(context, R.string.ele_f_main_recommand);
    }

    public static void eventTaskSelect(Context context) {
        triggerEvent(context, R.string.ele_f_main_cell);
    }

}
