/*
 * Backs two groups of JS calls: a small per-component key-value store in shared preferences, and
 * host-to-IP lookup. setLocalValue and getLocalValue store each value under component + "." + key,
 * so a pair written by one is read by the other. getIpByHost resolves through DnsOptimizer and
 * returns the addresses asynchronously through the native context.
 */
package com.nd.smartcan.appfactory.js;

import android.text.TextUtils;

import com.nd.android.smartcan.network.dns.DnsOptimizer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MafJsInterfaceImp {
	public static final String TAG = "MafJsInterfaceImp";
	/**
	 * Built from the application context, so storage does not depend on the calling page.
	 */
	private SharedPreferencesUtil mSharedPreferencesUtils = null;

	public MafJsInterfaceImp() {
		mSharedPreferencesUtils = new SharedPreferencesUtil(AppFactory
				.instance().getApplicationContext());
	}

	@JsMethod(sync = true)
	public String setLocalValue(INativeContext context, JSONObject param) {
		if (null == param) {
			Logger.w(TAG, "param is null");
			return ProtocolUtils.getErrorMessage(false, "param is null");
		}

		final String componentName = param.optString("component");
		final String nameKey = param.optString("key");
		// optString gives "" for a missing value, so an absent value stores an empty string
		// instead of failing.
		final String value = param.optString("value");

		if (TextUtils.isEmpty(componentName)) {
			return ProtocolUtils.getErrorMessage(false, "com param  is null");
		}
		if (TextUtils.isEmpty(nameKey)) {
			return ProtocolUtils.getErrorMessage(false, "key param  is null");
		}
		// E.g. component "im" with key "token" is stored as "im.token". All components share one
		// namespace, so "a.b" plus "c" collides with "a" plus "b.c".
		boolean isSuccess = mSharedPreferencesUtils.putString(componentName
				+ "." + nameKey, value);
		if (isSuccess) {
			return ProtocolUtils.getSuccessMessage(true);
		} else {
			return ProtocolUtils.getErrorMessage(false, "unknow resson");
		}

	}

	@JsMethod(sync = true)
	public String getLocalValue(INativeContext context, JSONObject param) {
		if (null == param) {
			Logger.w(TAG, "param is null");
			return ProtocolUtils.getErrorMessage(false, "param is null");
		}
		final String componentName = param.optString("component");
		final String nameKey = param.optString("key");

        if (TextUtils.isEmpty(componentName)) {
            return ProtocolUtils.getErrorMessage(false, "com param  is null");
        }
		if (TextUtils.isEmpty(nameKey)) {
			return ProtocolUtils.getErrorMessage(false, "key param  is null");
		}
		// A key that was never written reads back as "", and the caller cannot tell this apart
		// from a stored empty value.
		String result = mSharedPreferencesUtils.getString(componentName + "."
				+ nameKey, "");
		return ProtocolUtils.getSuccessMessage(true, "value", result);

	}
	
	@JsMethod(sync = false)
	public void getIpByHost(INativeContext context, JSONObject param) {
		if (null == param) {
			Logger.w(TAG, "param is null");
			context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
			return;
		}
		final String host = param.optString("host");

        if (TextUtils.isEmpty(host)) {
        	context.fail(ProtocolUtils.getErrorMessage(false, "host param  is null"));
            return;
        }
		
		// Addresses are returned in the order DnsOptimizer gives them, in getHostAddress text
		// form.
		InetAddress[] list = DnsOptimizer.getBetterHostByName(host);	
		JSONArray array = new JSONArray();
		int i=0;

		try{
			for(InetAddress ip : list) {
				// The indexed put can throw JSONException, which is why the loop is inside the
				// try; i keeps entries in order from 0.
				array.put(i++, ip.getHostAddress());
			}
			context.success(ProtocolUtils.getSuccessMessage("result", array));
		}
		catch (JSONException e) {
			Logger.w(TAG, e.getMessage());
			context.fail(ProtocolUtils.getErrorMessage(false, "JSONException" + e.getMessage()));
		}

	}

}
