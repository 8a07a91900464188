/*
 * Reads the first element's "params" int from the JSON array in parmsJson into size, and returns
 * DONE_PULL_UP even when parsing fails.
 */
package com.nd.social.component.notice.events;

import com.nd.social.nnv.lib.event.IEvent;

import org.json.JSONArray;
import org.json.JSONException;

public class DonePullUpEvent implements IEvent {

	public String parmsJson;
	public int size = 0;

	@Override
	public Object parse() {
		try {
			JSONArray jsonArray = new JSONArray(parmsJson);
			if(jsonArray.length() > 0) {
				// optInt yields 0 for a missing or non-numeric value; an empty array leaves size
				// at 0.
				size = jsonArray.getJSONObject(0).optInt("params");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return DonePullEnum.DONE_PULL_UP;
	}

}
