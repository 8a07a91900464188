/*
 * Event carrying reply data. parse stores the "params" string of the first element of a JSON array
 * in replyTitle and returns null, so callers must read the field instead.
 */
package com.nd.social.component.news.events;

import com.nd.social.nnv.lib.event.IEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentEvent implements IEvent
{
    public String replyTitle;

    public String parmsJson;

    @Override
    public Object parse()
    {

        try
        {
            JSONArray array = new JSONArray(parmsJson);
            // An empty array leaves replyTitle unchanged.
            if (array.length() > 0)
            {
                JSONObject paramsJson = array.getJSONObject(0);
                replyTitle = paramsJson.optString("params");
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
