/*
 * Stores a per-day flag in a SharedPrefCache file for each user, so different users' flags never
 * mix.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.hy.android.commons.cache.SharedPrefCache;

/**
 * Per user: whether the task tab was dragged on a day (yyyy-MM-dd).
 */
public class TodayTaskIsDragCache {

    public final static String CACHE_NAME = "today_task_is_drag_cache_";

    private final SharedPrefCache<String, Boolean> cache;

    public TodayTaskIsDragCache(Context context, String userId) {
        // The user id is appended to the file name, so each user gets a separate file.
        cache = new SharedPrefCache<String, Boolean>(context, CACHE_NAME + userId, Boolean.class);
    }

    public void updateIsDragCache(String day, boolean dragged) {
        // Writing the same day again replaces that day's flag.
        cache.put(day, dragged);
    }
}
