/*
 * Wraps the private exam_module.sp preferences file in a lazily created singleton with typed
 * getters and setters. Callers obtain it through getInstatce, which opens the file on the first
 * call only. All reads and writes then go through the one static SharedPreferences handle.
 */
package com.nd.ele.android.measure.problem.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * sharePreference工具类
 * measure里我们还需要存入exam_module.sp文件的key：HYEE_SP_KEY_EXAM_SEEK
 */
public class MeasureSharePreUtil {
	/** 配置文件 **/
	private static final String CONFIG_NAME = "exam_module.sp";
	public static final String TAG = MeasureSharePreUtil.class.getSimpleName();

	private static MeasureSharePreUtil mInstance;
	/**
	 * 用户配置
	 */
	private static SharedPreferences mSharePreferences;

    public static final String HYEE_SP_KEY_EXAM_SEEK = "HYEE_SP_KEY_EXAM_SEEK";

	private MeasureSharePreUtil(Context context) {
		// The preferences field is static, so every instance reads the same file.
		mSharePreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The Context is used only when the instance is first built; later calls ignore it and return
	 * the same object.
	 */
	public static MeasureSharePreUtil getInstatce(Context context) {
		if (mInstance == null) {
			mInstance = new MeasureSharePreUtil(context);
		}
		return mInstance;
	}

	/**
	 * 判断是否包含某个Key
	 *
	 * @param key
	 * @return
	 */
	public boolean isContains(String key) {
		return mSharePreferences.contains(key);
	}

	public boolean removeCfgItem(String key) {
		// Removal uses commit, which writes synchronously and reports success, while every
		// setValue uses apply and returns before the write reaches disk.
		return mSharePreferences.edit().remove(key).commit();
	}

	/**
	 * Each getter returns defValue when the key is absent.
	 */
	public long getLong(String key, long defValue) {
		return mSharePreferences.getLong(key, defValue);
	}

	public void setValue(String key, long value) {
		mSharePreferences.edit().putLong(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return mSharePreferences.getInt(key, defValue);
	}

	public void setValue(String key, int value) {
		mSharePreferences.edit().putInt(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return mSharePreferences.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		mSharePreferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mSharePreferences.getBoolean(key, defValue);
	}

	public void setValue(String key, boolean value) {
		mSharePreferences.edit().putBoolean(key, value).apply();
	}
}
