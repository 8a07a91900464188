/*
 * Writes a debug line for failed API calls, but only for URLs containing one of a fixed set of
 * path fragments. The text goes through ExamLog under the tag apiError, so ExamLog's switch also
 * silences it.
 */
package com.nd.hy.android.ele.exam.data.log;

import android.text.TextUtils;

public class ApiLogHelper {

    public static void apiError(String url, String msg) {
        // Null or empty URLs are dropped before matching, which keeps contains from being called
        // on null.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Matching is by substring, so a URL such as /exams/1/submit?x=1 is logged because
        // "/submit" appears anywhere in it.
        if (url.contains("/mine")
                || url.contains("/sessions")
                || url.contains("/sessions/prepare")
                || url.contains("/start")
                || url.contains("/upload")
                || url.contains("/mark")
                || url.contains("/questions")
                || url.contains("/answers")
                || url.contains("/submit")
                || url.contains("/analysis")
                || url.contains("/single_qa")) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("url:");
            stringBuffer.append(url);
            stringBuffer.append("; msg:");
            stringBuffer.append(msg);
            ExamLog.d("apiError", stringBuffer.toString());
        }
    }

}
