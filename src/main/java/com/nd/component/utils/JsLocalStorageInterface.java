/*
 * A JS module registered under the entry names sdp.localStorage and localStorage. It gives web
 * pages synchronous get, set, remove and clear over one SharedPreferences file. Each call returns
 * a one-key JSONObject: "error" when the key is missing or empty, "result" with "success" after a
 * write, or "value" holding the stored string or JSON null.
 */
package com.nd.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给网页的本地存储：键值保存在应用的 SharedPreferences 中，网页关闭后仍然保留
 */
public class JsLocalStorageInterface implements IJsModule {

    private static final String TAG = "JsLocalStorageInterface";
    private static final String PREFS_NAME = "js_local_storage";

    private SharedPreferences getPrefs(INativeContext context) {
        Context ctx = context.getContext().getApplicationContext();
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @JsMethod(sync = true)
    public JSONObject setItem(INativeContext context, JSONObject param) {
        String key = param == null ? "" : param.optString("key");
        // optString returns "" for an absent key, so a missing key and an empty key both give the
        // error.
        if (key.length() == 0) {
            return result("error", "key is null");
        }
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // getItem right after sees it. A missing "value" is stored as an empty string.
        getPrefs(context).edit().putString(key, param.optString("value")).apply();
        return result("result", "success");
    }

    @JsMethod(sync = true)
    public JSONObject getItem(INativeContext context, JSONObject param) {
        String key = param == null ? "" : param.optString("key");
        if (key.length() == 0) {
            return result("error", "key is null");
        }
        return result("value", getPrefs(context).getString(key, null));
    }

    @JsMethod(sync = true)
    public JSONObject removeItem(INativeContext context, JSONObject param) {
        String key = param == null ? "" : param.optString("key");
        if (key.length() == 0) {
            return result("error", "key is null");
        }
        getPrefs(context).edit().remove(key).apply();
        return result("result", "success");
    }

    @JsMethod(sync = true)
    public JSONObject clear(INativeContext context, JSONObject param) {
        // Removes every key in the shared file, whichever page set it.
        getPrefs(context).edit().clear().apply();
        return result("result", "success");
    }

    private JSONObject result(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            // A null value is stored as JSONObject.NULL, so the key is still present when getItem
            // finds nothing.
            object.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            Logger.w(TAG, e.getMessage());
        }
        return object;
    }

    @Override
    public String getEntryName() {
        return "sdp.localStorage,localStorage";
    }
}
