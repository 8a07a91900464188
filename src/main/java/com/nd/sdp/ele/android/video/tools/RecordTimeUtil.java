/*
 * Measures elapsed wall-clock milliseconds, with either one unnamed start time or named timers in
 * a lazily created map. recordTimeEnd(key) replaces the start time with the elapsed value, so a
 * key needs a new recordTimeStart before it is ended again.
 */
package com.nd.sdp.ele.android.video.tools;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecordTimeUtil {

    private static long startTime;
    private static Map<String, Long> recordTimes;

    public static void recordTimeStart() {
        startTime = System.currentTimeMillis();
    }

    public static void recordTimeStart(String key) {
        getMap().put(key, System.currentTimeMillis());
    }

    public static long recordTimeEnd(String key) {
        // For a key that was never started, get returns null and unboxing it throws
        // NullPointerException.
        long endTime = System.currentTimeMillis() - getMap().get(key);
        recordTimes.put(key, endTime);
        return endTime;
    }


    public static long recordTimeEnd() {
        return System.currentTimeMillis() - startTime;
    }

    public static void cleanRecordTime(){
        getMap().clear();
    }

    private static synchronized Map<String, Long> getMap() {
        if (null == recordTimes) {
            recordTimes = new LinkedHashMap<String, Long>();
        }
        return recordTimes;
    }
}
