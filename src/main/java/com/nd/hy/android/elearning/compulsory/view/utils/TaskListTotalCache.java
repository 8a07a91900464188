package com.nd.hy.android.elearning.compulsory.view.utils;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * The total count of the study-task lists, per list key ("StudytaskList" + type).
 */
public class TaskListTotalCache {

    public final static String CACHE_NAME = "task_list_total_cache";

    private static final SharedPrefCache<String, Integer> totalCache =
            new SharedPrefCache<String, Integer>(AppContextUtil.getContext(), CACHE_NAME, Integer.class);

    public static void save(String key, int total) {
        totalCache.put(key, total);
    }
}
