/*
 * Schedules and cancels a repeating `AlarmManager` alarm that starts a given service class. Start
 * and stop both build a `PendingIntent` from the same request code and the same component intent.
 * Because the two intents match, stop cancels the alarm that start set for that class, and a
 * repeated start replaces the earlier alarm.
 */
package com.nd.smartcan.accountclient.extend;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nd.smartcan.commons.util.logger.Logger;

public final class PollingUtils {
	private static final String TAG = "PollingUtils"; 

	/**
	 * Shared by start and stop. If the two used different codes, their `PendingIntent`s would not
	 * match and cancel would miss the alarm.
	 */
	public static final int REQUEST_CODE = 99;
	//固定间隔为1天
	private static final int INTERVAL_MILLIS = 1000 * 3600 * 24;
	/**
	 * 10,000 ms delay before the first run in the two-argument overload.
	 */
	private static final int TRIGGER_DELAY = 1000 * 10;

	/**
	 * `triggerAtMillis` is measured on the elapsed-realtime clock (time since boot), not
	 * wall-clock time. With `ELAPSED_REALTIME` the alarm does not wake a sleeping device.
	 */
	public static void startPollingService(Context context, Class<?> cls, long triggerAtMillis, long intervalMillis) {
		Logger.d(TAG, "startPollingService:"+cls);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 多长时间后开始响应
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtMillis,
				intervalMillis, pendingIntent);
	}

	public static void startPollingService(Context context, Class<?> cls) {
		// Example: with `elapsedRealtime` at 500,000 ms, the first run is at 510,000 ms and then
		// every 86,400,000 ms (one day).
		long triggerAtTime = SystemClock.elapsedRealtime() + TRIGGER_DELAY;
		startPollingService(context, cls, triggerAtTime, INTERVAL_MILLIS);
	}

	public static void stopPollingService(Context context, Class<?> cls) {
		Logger.d(TAG, "stopPollingService:"+cls);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		manager.cancel(pendingIntent);
	}
}
