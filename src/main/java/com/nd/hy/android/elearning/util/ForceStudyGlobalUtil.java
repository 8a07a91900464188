/*
 * Holds one process-wide mutable flag that starts false and that any caller can read or set.
 */
package com.nd.hy.android.elearning.util;

public class ForceStudyGlobalUtil {
    // 是否刚加载完，且是否未完成
    public static boolean isCourseInfoLoadedAndUnFinished = false;
}
