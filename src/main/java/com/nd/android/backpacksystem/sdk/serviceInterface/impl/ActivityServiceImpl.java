/*
 * Reads the flower-sending notice from the environment's /c/activity/flower_notice resource
 * through the cache-backed DAO and returns the msg field of the JSON reply.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.serviceInterface.IActivityService;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityServiceImpl  extends CacheDao<String> implements IActivityService {
	

	@Override
	protected String getResourceUri() {
		return BackpackSdkConfig.getEnvironmentUrl() + "/c/activity/flower_notice";
	}
	

	@Override
	public String getSendFlowerAd() throws DaoException, JSONException {
		HashMap<String, Object> hp = new HashMap<String, Object>();
		// The request needs no parameters, so an empty map is passed; a reply without a msg key
		// makes getString throw JSONException.
		String msgStr = get(hp);
		return new JSONObject(msgStr).getString("msg");
	}



}
