package com.nd.sdp.android.module.mutual.util;

import android.content.Context;

import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.sdp.android.module.mutual.R;

/**
 * The mutual study pages' analytics events, sent as the e-learning module sends its own
 * (appfactory_data_analytics_event through UmengAnalyticsUtils).
 */
public class EleAnalyticsUtils {

    /** The study home tab shown. */
    public static void eventTabHome(Context context) {
        UmengAnalyticsUtils.triggerEvent(context, R.string.ele_mf_analy_tab_home_id, R.string.ele_mf_analy_tab_home_name);
    }

    /** The recommend (find course) page shown. */
    public static void eventRecommend(Context context) {
        UmengAnalyticsUtils.eventRecommend(context);
    }

    /** A channel tab of the study page chosen, by its title. */
    public static void eventRecommendTab(Context context, String name) {
        UmengAnalyticsUtils.eventRecommendTab(context, name);
    }

    /** The study tab's search. */
    public static void eventHomeStudySearch(Context context) {
        UmengAnalyticsUtils.eventHomeStudySearch(context);
    }
}
