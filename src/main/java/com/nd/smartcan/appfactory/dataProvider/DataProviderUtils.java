/*
 * Static helpers for the provider package: a naming check that the data center and the default
 * providers run before accepting a name and filter list, a guard that rejects blocking queries on
 * the main thread, and a flat JSON-object-to-map converter.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final public class  DataProviderUtils {

	public static final String SDOT = ".";
	
	/** 
	 * 检查基本参数
	 * @param name				provider name
	 * @param filterList 		provider's filter
	 */
	public static void checkParamValid(String name, List<String> filterList) {
		if (name == null || name.trim().isEmpty()) {
			throw new IllegalStateException("name 值是null或者空串");
		}
		
		// Only a dot somewhere in the name is required, so "com.demo" passes and "demo" throws.
		if (!name.contains(SDOT)) {
			throw new IllegalStateException("name 值必须用java取包名规则定义，并且至少有一个 .   ");
		}
		if (filterList != null) {
			for (String filterName : filterList) {
				// Null entries pass this check, but "" throws because it has no dot.
				if (filterName != null && !filterName.contains(SDOT)) {
					throw new IllegalStateException("filterList 值如果不为空，那么必须以java " +
							"包名规则定义，至少有一个 . " + filterName);
				}
			}
		}
	}
	
	/**
	 * 检查是否是在主线程调用，主要是针对耗时操作的。
	 */
	public static void  checkIsNotMianLoop() {
		// A thread without a Looper has myLooper() null, so it passes this check.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalArgumentException("必须在工作线程调用 query方法 ");
		}
	}
	
	/**
	 * 把 json 转 haspMap
	 */
	public static HashMap<String,String> Json2Map(String jsonStr) throws JSONException {
		
		HashMap<String,String> returnMap = null;
		// Null or "" input returns null, not an empty map, and malformed JSON throws
		// JSONException.
		if (TextUtils.isEmpty(jsonStr)) {
			returnMap	= null;
		} else {
			returnMap	= new HashMap<String,String>();
			JSONObject jsonObj = new JSONObject(jsonStr); 
			Iterator it = jsonObj.keys();
			while(it.hasNext()){
				String key = String.valueOf(it.next());
				// String.valueOf turns every value into text: {"a":1,"b":true} gives "1" and
				// "true", and a nested object becomes its JSON text.
				String value = String.valueOf(jsonObj.get(key));
				returnMap.put(key, value);
			}
		}
		
		return returnMap;
	}
	
}
