/*
 * Measures elapsed wall-clock milliseconds, either with one unkeyed start time or with named
 * timers kept in a lazily created static map, which LogUtil uses for its check and buffer timings.
 */
package com.nd.hy.android.video.tools;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecordTimeUtil {
	
	private static Map<String, Long> recordTimes = null;
	private static long startTime = 0;
	
	/**
	 * 记录开始时间
	 */
	public static void recordTimeStart() {
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * 记录开始时间
	 * @param key 记录的key
	 */
	public static void recordTimeStart(String key) {
		getMap().put(key, System.currentTimeMillis());
	}
	
	/**
	 * 记录结束时间
	 * @param key 结束时间的key
	 * @return
	 */
	public static long recordTimeEnd(String key) {
		// Requires recordTimeStart(key) first; the stored start is replaced by the duration, so
		// each end call needs a fresh start.
		long time = System.currentTimeMillis() - getMap().get(key);
		recordTimes.put(key, time);
		return time;
	}
	
	/**
	 * 记录结束
	 * @return
	 */
	public static long recordTimeEnd() {
		return System.currentTimeMillis() - startTime;
	}
	
	/**
	 * 清除所有记录时间
	 */
	public static void cleanRecordTime(){
		getMap().clear();
	}
	
	/**
	 * 获取Map
	 * @return Map
	 */
	private synchronized static Map<String, Long> getMap() {
		if (recordTimes == null) {
			recordTimes = new LinkedHashMap<String, Long>();
		}
		
		return recordTimes;
	}
}
