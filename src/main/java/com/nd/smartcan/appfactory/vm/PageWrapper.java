/*
 * Describes a page target as a class name plus string parameters and turns them into an explicit
 * Intent. Parameters come from a PageUri at construction or from setParam, all merged into one
 * HashMap. getIntent(Context) builds a new Intent on each call, while getIntent() only returns
 * what setIntent stored.
 */
package com.nd.smartcan.appfactory.vm;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用于忽略页面调转的实现细节.
 * 
 * 比如上层调用者不关心前往特定页面时，是否需要启动新的Activity, 或者只是做了某些资源初始化, 或者只是弹出某个DialogFragment.
 */
public class PageWrapper {

	private String mClassName;
	/**
	 * Null until a parameter is set or the two-argument constructor runs with a non-null url.
	 */
	private HashMap<String, String> params = null;

	private Intent intent;

	@Deprecated
	public PageWrapper(String className) {
		this.mClassName = className;
	}

	public PageWrapper(String className, PageUri url) {
		this.mClassName = className;
		if (url != null) {
			setParamMap(url.getParam());
		}
	}

	public final String getClassName() {
		return mClassName;
	}

	public final void setParam(String key, String value) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put(key, value);
	}
	
	public final String getParam(String key){
		return null == params ? null : params.get(key);
	}

	public final void setParam(HashMap<String, String> wantSaveParams)  {
		setParamMap(wantSaveParams);
	}


	/**
	 * Creates the map even when the input is null, so getParam returns non-null afterwards.
	 */
	private final void setParamMap(Map<String, String> wantSaveParams) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		if (null != wantSaveParams) {
			params.putAll(wantSaveParams);
		}
	}

	public final HashMap<String, String> getParam() {
		return params;
	}

	/**
	 * 获取意图.
	 * 
	 * @param context
	 *            传入的实体.
	 */
	public Intent getIntent(Context context) {
		Intent documentsMainIntent = null;
		// Returns null when context or class name is missing; every stored parameter is copied as
		// a String extra.
		if (context != null && mClassName != null) {
			documentsMainIntent = new Intent();
			documentsMainIntent.setClassName(context, mClassName);
			if (params != null && !params.isEmpty()) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					documentsMainIntent.putExtra(key, params.get(key));
				}
			}
		}

		return documentsMainIntent;
	}
	
	/**
	 * 获取意图.
	 * 
	 */
	public Intent getIntent() {
		if (null == intent) {
			// do nothing.
		}
		// Null unless setIntent was called first.
		return intent;
	}
	
	public void setIntent( Intent intent ) {
		this.intent = intent;
	}
}
