/*
 * Computes the seconds left in a timed exam by subtracting the time elapsed since its start from
 * the limit. The current time arrives either as a "(millis+...)" string, parsed by
 * EleDateTimeUtils.getSecondByDateString, or as a Date. Any exception leaves the limit unchanged.
 */
package com.nd.hy.android.elearning.view.exam.utils;

import com.nd.hy.android.elearning.data.utils.Logger;

import java.util.Date;

public class EleExamHelper {

    public static final String TAG = EleExamHelper.class.getSimpleName();

    /**
     * @param limit         考试时长
     * @param beginTime     开始到现在的毫秒数（字符串）
     * @param currentTime   现在时间的字符串
     * @return 剩余秒数
     */
    public static long getRemainSec(long limit, String beginTime, String currentTime) {

        try {
            Logger.d(TAG, "getRemainSec()", "limit:" + limit + ", beginTime:" + beginTime + ", currentTime:" + currentTime);

            // beginTime is epoch milliseconds as decimal text; it is reduced to whole seconds to
            // match cur.
            int begin = (int) (Long.valueOf(beginTime) / 1000);
            long cur = EleDateTimeUtils.getSecondByDateString(currentTime);
            // When the start is not before now, the limit comes back untouched. The result goes
            // negative once elapsed time exceeds the limit.
            if (begin < cur) {
                int userTime = (int) (cur - begin);
                limit = limit - userTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return limit;
    }

    public static long getRemainSec(long limit, String beginTime, Date curTime) {
        // A null date returns 0, whereas a parse failure returns the full limit.
        if (curTime == null) {
            return 0;
        }

        try {
            int begin = (int) (Long.valueOf(beginTime) / 1000);
            int cur = (int) (curTime.getTime() / 1000);
            if (begin < cur) {
                int userTime = cur - begin;
                limit = limit - userTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return limit;
    }
}
