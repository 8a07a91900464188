package com.nd.sdf.activityui.common.constant;

/**
 * Names the module uses for its logs.
 */
public final class ActResMap {

    private static final String PERFORMANCE_PREFIX = "act_performance_";

    private ActResMap() {
    }

    /** The performance log tag of a task, e.g. "ActActivityProcessTask11". */
    public static String getPerformanceLogTag(String taskKey) {
        return PERFORMANCE_PREFIX + taskKey;
    }
}
