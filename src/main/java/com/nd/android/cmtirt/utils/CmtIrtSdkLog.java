/*
 * Logs a warning, under one tag, for each request whose time since a given start reaches MIN_TIME
 * milliseconds. The caller passes the start timestamp, and writeLog measures against the current
 * clock. It then writes the formatted start time, the request text with ${CmtIrtUrl} replaced by
 * the configured base URL, and the elapsed time.
 */
package com.nd.android.cmtirt.utils;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <h2>请求日志</h2>
 * <p>
 * 记录耗时不小于 MIN_TIME 的请求
 * </p>
 */
public class CmtIrtSdkLog {
    private static final String TAG = "CMTIRTSDK";

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared across threads; SimpleDateFormat is not thread-safe, so formatTime locks on it
     * while formatting.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
    private static final String LOG_FORMAT = "[%1s] : %2s : 耗时:%3s";

    /**
     * Compared with >=, so under the default a request taking exactly 1000 ms is logged;
     * setMinTime changes it for every caller.
     */
    public static long MIN_TIME = 1000;


    /**
     * Returns an empty string if formatting throws, so the log line is still written, just without
     * a time.
     */
    private static String formatTime(long nowTime){
        String retStr = "";
        try{
            synchronized (sdf) {
                retStr = sdf.format(new Date(nowTime));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * 设置打印的最小值
     */
    public static void setMinTime(long aMinTime){
        MIN_TIME = aMinTime;
    }

    public static void writeLog(String requestUlr ,long startTime){
       try{
           long costTime = System.currentTimeMillis()-startTime;
           // Example: a start 1500 ms before now gives costTime 1500, which is logged; 999 would
           // be dropped silently.
           if(costTime >= MIN_TIME){
               String tempLog = String.format(LOG_FORMAT
                       ,formatTime(startTime)
                       ,requestUlr.replace("${CmtIrtUrl}", CmtIrtConfigManager.INSTANCE.getCmtIrtUrl())
                       ,String.valueOf(costTime));
               Logger.w(TAG,tempLog);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }
}
