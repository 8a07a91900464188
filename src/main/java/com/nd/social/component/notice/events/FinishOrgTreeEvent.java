/*
 * Reads url and params from the first element of the JSON array in finishOrgTreeParmsJson; parse
 * returns null and results live in the fields.
 */
package com.nd.social.component.notice.events;

import com.nd.social.nnv.lib.event.IEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinishOrgTreeEvent implements IEvent {
    
    public String finishOrgTreeParmsJson;
    public String url;
    public String params;

    @Override
    public Object parse() {
        try {
            JSONArray jsonArray = new JSONArray(finishOrgTreeParmsJson);
            if(jsonArray.length() > 0) {
                JSONObject obj = jsonArray.getJSONObject(0);
                url = obj.optString("url");
                // params stays raw text; PostNoticeAcitivity hands it to NDPlatform and the page's
                // updateOrgParams.
                params = obj.optString("params");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
