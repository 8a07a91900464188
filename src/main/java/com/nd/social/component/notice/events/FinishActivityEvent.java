/*
 * Parses finishActivityParmsJson and fills toastMsg and isFinishActivity from it; parse returns
 * null, so callers read the results from the fields.
 */
package com.nd.social.component.notice.events;

import android.text.TextUtils;

import com.nd.social.nnv.lib.event.IEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinishActivityEvent implements IEvent {

    public String finishActivityParmsJson;
    public String toastMsg = "";
    public boolean isFinishActivity = false;

    @Override
    public Object parse() {
        try {
            JSONArray jsonArray = new JSONArray(finishActivityParmsJson);
            if (jsonArray.length() > 0) {
                String params = jsonArray.getJSONObject(0).optString("params");
                // The first element's "params" value is itself JSON text and is parsed a second
                // time; when it is missing or empty both fields keep their defaults, and malformed
                // JSON is only printed.
                if (!TextUtils.isEmpty(params)) {
                    JSONObject temp = new JSONObject(params);
                    toastMsg = temp.optString("toastMsg");
                    isFinishActivity = temp.optBoolean("isFinishActivity");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
