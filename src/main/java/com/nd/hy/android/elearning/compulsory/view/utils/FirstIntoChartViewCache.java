/*
 * Stores a per-user boolean flag in a shared-preferences file named by CACHE_NAME, keyed by user
 * id. The cache is built when the class first loads, so the application context must be available
 * by then. A user with no stored value reads as false.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Description :用于用户 首次进入图表界面的缓存
 */

public class FirstIntoChartViewCache {


    public final static String CACHE_NAME = "first_into_chart_view_cache";
    public final static String todayTask = "FirstIntoChartViewCache";

    private static final SharedPrefCache<String, Boolean> firstIntoChartViewCache =
            new SharedPrefCache<String, Boolean>(AppContextUtil.getContext(), CACHE_NAME, Boolean.class);


    public static void save(String userId, boolean isFist) {
        firstIntoChartViewCache.put(userId, isFist);
    }

    public static boolean getIsFirstIntoChart(String userId) {
        Boolean aBoolean = firstIntoChartViewCache.get(userId);
        // Unboxes with a null check, so a missing key gives false instead of a
        // NullPointerException.
        return aBoolean == null ? false : aBoolean;
    }
}
