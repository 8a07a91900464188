package com.nd.android.weiboui.utils.weibo;

/**
 * Logs how long a step of the screens took, from when its task began.
 */
public class OptimizeUtil {
    public static void log(String what, long beginTime) {
        WeiboLogTool.d("OptimizeUtil", what + ": " + (System.currentTimeMillis() - beginTime) + "ms");
    }
}
