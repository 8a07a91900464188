/*
 * Thin static wrappers over fastjson that turn objects into JSON text and parse JSON into an
 * object or a list, logging parse failures and returning null instead of throwing.
 */
package com.nd.module_emotion.smiley.sdk.manager.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;

public final class FastJsonUtil {
    private static final String LOG_TAG = "FastJsonUtil";

    static public String toJson(Object obj) {
        if (obj == null) {
            return null;
        }

        // A String is returned unchanged rather than as a quoted JSON literal, so abc stays abc.
        if (obj instanceof String) {
            return obj.toString();
        }

        // Null list and string fields are written as [] and "" instead of null.
        return JSON.toJSONString(obj, SerializerFeature.WriteNullListAsEmpty, SerializerFeature.WriteNullStringAsEmpty);
    }

    static public <T> T parseObj(String jsonStr, Class<T> clz) {
    	T obj = null;
    	try {
			// Empty or null input gives a new instance from the no-argument constructor; if that
			// constructor fails, the error is logged and null is returned.
			if (TextUtils.isEmpty(jsonStr)) {
					obj = clz.newInstance();
			} else {
			    obj = JSON.parseObject(jsonStr, clz);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "parseObj error-->", e);
		}
        return obj;
    }

    static public <T> List<T> parseList(String jsonStr, Class<T> clz) {
        List<T> list = null;
        // Empty input gives an empty ArrayList, while malformed JSON gives null, so callers must
        // handle both.
        if (TextUtils.isEmpty(jsonStr)) {
        	list = new ArrayList<T>();
        } else {
	        try {
	        	list = JSON.parseArray(jsonStr, clz);
	        } catch (Exception e) {
				Log.e(LOG_TAG, "parseList error-->", e);
			}
        }
        return list;
    }
}
