/*
 * Event signalling that a pull-up load finished. parse reads a count from the "params" field of
 * the first array element into size and always returns DONE_PULL_UP.
 */
package com.nd.social.component.news.events;

import com.nd.social.nnv.lib.event.IEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向上拉刷新结束事件的实体
 *
 */
public class DonePullUpEvent implements IEvent{

	/**
	 * 返回的data数量
	 */
	public int size;
	public String parmsJson;
	@Override
	public Object parse() {
		// Malformed JSON or an empty array leaves size unchanged, and the enum is still returned.
		try {
			JSONArray array = new JSONArray(parmsJson);
			if(array.length() > 0){
				JSONObject paramsJson = array.getJSONObject(0);
				size = paramsJson.optInt("params");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return DonePullEnum.DONE_PULL_UP;
	}
}
