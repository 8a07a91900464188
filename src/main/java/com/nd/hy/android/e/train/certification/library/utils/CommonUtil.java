/*
 * Starts a server-time query task only when the server timer does not report itself ready, so
 * calls made while it is ready do nothing.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import com.nd.hy.android.e.train.certification.library.utils.timer.ETrainCertificationServerTimeUtils;

/**
 * 公共工具类
 *
 */
public class CommonUtil {

    /**
     * 校准时间
     */
    public static void checkTime() {
        if (!ETrainCertificationServerTimeUtils.isTimerReady()) {
            new ETrainCertificationServerTimeUtils.QueryTimeTask().execute();
        }
    }
}
