/*
 * Event asking a screen to show a message and possibly close. parse takes a JSON array whose first
 * element holds a "params" string, which is itself JSON, and fills toastMsg and isFinishActivity
 * from it. It returns null, so results are read from the fields.
 */
package com.nd.social.component.news.events;

import android.text.TextUtils;

import com.nd.social.nnv.lib.event.IEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFinishActivityEvent implements IEvent
{
	public String toastMsg = "";
    public boolean isFinishActivity = false;

    public String finishActivityParmsJson;

    @Override
    public Object parse()
    {

        try
        {
            JSONArray array = new JSONArray(finishActivityParmsJson);
            if (array.length() > 0)
            {
                JSONObject paramsJson = array.getJSONObject(0);
                String params = paramsJson.optString("params");
                // The nested string is parsed a second time. When it is empty, the defaults stay:
                // no message and no finish.
                if (!TextUtils.isEmpty(params)) {
                	JSONObject temp = new JSONObject(params);
                	toastMsg = temp.optString("toastMsg");
                	isFinishActivity = temp.optBoolean("isFinishActivity");
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
