package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.hy.android.commons.cache.SharedPrefCache;

/**
 * Per user: whether today's finish reminder of a task was shown, keyed by day (yyyy-MM-dd) and task.
 */
public class TodayTaskIsFinishCache {

    public final static String CACHE_NAME = "today_task_is_finish_cache_";

    private final SharedPrefCache<String, Boolean> cache;

    public TodayTaskIsFinishCache(Context context, String userId) {
        cache = new SharedPrefCache<String, Boolean>(context, CACHE_NAME + userId, Boolean.class);
    }

    public void updateIsRetrunCache(String day, String taskId, boolean shown) {
        cache.put(day + "_" + taskId, shown);
    }

    public boolean getIsRetrunCache(String day, String taskId) {
        Boolean shown = cache.get(day + "_" + taskId);
        return shown != null && shown;
    }
}
