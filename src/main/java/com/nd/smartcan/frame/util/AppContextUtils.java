/*
 * Keeps one application Context and one stored timestamp in static fields, so code without its own
 * Context can get one once init has run.
 */
package com.nd.smartcan.frame.util;

import android.content.Context;

/**
 * AppContext工具类
 * 在Application中调用init()函数
 */
public final class AppContextUtils {
	
	private static Context sAppContext;
	private static long millTime = 0;
	
	private AppContextUtils() {
		
	}
	/**
	 * 初始化方法，在Application的onCreate函数中必须调用
	 * @param ctx
	 */
	public static void init(Context ctx) {
		// Stores the application context rather than the one passed in, so an Activity given here
		// is not held by the static field.
		AppContextUtils.sAppContext = ctx.getApplicationContext();
	}
	
	public static Context getContext() {
		return sAppContext;
	}
	
	/**
	 * Falls back to the stored context only when the caller passes null.
	 */
	public static Context getContext(Context context) {
		if(context == null) {
			return sAppContext;
		}
		
		return context;
	}
	
	public static long getMafInitMilTime() {
		return millTime;
	}
	
	public static void setMafInitMilTime(long setMillTime) {
		millTime = setMillTime;
	}
}
