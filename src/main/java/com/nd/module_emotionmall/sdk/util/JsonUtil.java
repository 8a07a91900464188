/*
 * Converts between flat string-to-string maps and JSON text using org.json.
 */
package com.nd.module_emotionmall.sdk.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public static final String map2JsonStr(Map<String, String> map){
		// A null map gives null rather than "{}".
		return map == null ? null : new JSONObject(map).toString();
	}

	public static final Map<String, String> jsonStr2Map(String jsonStr){
		Map<String, String> map = null;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			map = new HashMap<String, String>();
			Iterator<String> keys = obj.keys();
			String key, val;
			while (keys.hasNext()){
				key = keys.next();
				// Every value must be a JSON string, because any other type makes this cast throw,
				// and that error is not caught; malformed JSON instead yields null.
				val = (String) obj.get(key);
				map.put(key, val);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
        }
		return map;
	}
}
