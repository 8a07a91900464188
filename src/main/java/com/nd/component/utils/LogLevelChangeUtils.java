/*
 * Detects a burst of rapid taps and then toggles the log level, showing a toast for the new
 * setting. The tap count and last tap time live in static fields shared by every caller.
 */
package com.nd.component.utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.component.R;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 日志级别切换工具类
 *
 */
public final class LogLevelChangeUtils {


    // 判断点击次数
    private static int sCount = 1;
    // 最后一次点击时间
    private static long sLastClickTime;
    /**
     * 点击次数
     */
    private static final int COUNT_NUM = 7;

    public static void isFastClick(Context context) {
        long timestamp = System.currentTimeMillis();
        long delayTime = timestamp - sLastClickTime;
        Logger.getLogger(context.getClass()).debug("点击时间差：" + delayTime + "  点击次数：" + sCount);
        // A tap counts only if it comes 1 to 499 ms after the previous one, and a slower tap
        // restarts the count at 1; from 1, six quick follow-up taps reach 7, so seven taps in a
        // row toggle the level and reset the count.
        if (delayTime > 0 && delayTime < 500) {
            sCount++;
            if (sCount == COUNT_NUM) {
                sCount = 1;
                changeLogLevel(context);
            }
        } else {
            sCount = 1;
        }
        sLastClickTime = timestamp;
    }

    public static void changeLogLevel(Context context) {
        Level level = ConfigureLog4J.getInstance().getRootLevel();
        // Only an exact INFO root level takes the first branch; any other level takes the second.
        if (level == Level.INFO) {
            ProtocolUtils.setLogConfig(false);
            Toast.makeText(context, R.string.maincomponent_log_level_all, Toast.LENGTH_LONG)
                    .show();
        } else {
            ProtocolUtils.setLogConfig(true);
            Toast.makeText(context, R.string.maincomponent_log_level_info, Toast
                    .LENGTH_LONG).show();
        }
    }
}
