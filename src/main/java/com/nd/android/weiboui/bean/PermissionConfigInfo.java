/*
 * Stores the user's posting and managing rights and an official-account flag as a small JSON
 * string in shared preferences under permission_config. Saving writes that JSON and sets
 * GlobalSetting.sPermissionConfig. Loading parses the stored string, and a successful parse also
 * replaces that global. This keeps the global in step with whatever was last written or read.
 */
package com.nd.android.weiboui.bean;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weiboui.utils.weibo.WeiboSpHelper;
import com.nd.weibo.GlobalSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限的用户配置信息的bean,用于存储到本地sharedPreference
 */
public class PermissionConfigInfo extends MicroblogBaseType {
	private static final long serialVersionUID = 1L;

	public static final int OPER_RIGHT_NONE = 0;
	/**
	 * 3 is the combination of posting (1) and managing (2), but the checks compare codes for
	 * equality rather than testing bits.
	 */
	public static final int OPER_RIGHT_BOTH = 3;

	public static final int OPER_RIGHT_POST = 1;
	public static final int OPER_RIGHT_MANAGE = 2;

	private static final String KEY_OPER_RIGHT = "operRight";
	private static final String KEY_USE_OFFICIAL = "useOfficial";

	public int operRight;
	public boolean useOfficial;

	public String toJsonString() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(KEY_OPER_RIGHT, operRight);
			jsonObj.put(KEY_USE_OFFICIAL, useOfficial);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * 用一串json形成一个实例对象
	 * 
	 * @param jsonString
	 * @return
	 */
	public static PermissionConfigInfo convertFromJsonStr(String jsonString) {
		JSONObject jsonObject;
		PermissionConfigInfo configInfo;
		// Null, empty and malformed input all return null and leave the global unchanged; missing
		// keys become 0 and false through optInt and optBoolean.
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				jsonObject = new JSONObject(jsonString);
				configInfo = new PermissionConfigInfo();

				configInfo.operRight = jsonObject.optInt(KEY_OPER_RIGHT);
				configInfo.useOfficial = jsonObject.optBoolean(KEY_USE_OFFICIAL);

				// Parsing has this side effect even for a caller that only wants the object.
				GlobalSetting.sPermissionConfig = configInfo;

				return configInfo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 将json字串同步到同步文件中去
	 */
	public static void saveToSharedPreference(Context cxt,
			PermissionConfigInfo info) {
		// Assumes info is non-null, since toJsonString is called on it before the global is
		// replaced.
		WeiboSpHelper.saveStringPreference(cxt, "permission_config", true,
				info.toJsonString());
		GlobalSetting.sPermissionConfig = info;
	}

	/**
	 * 用本地创建的json串来生成一个对应的实例对象
	 */
	public static PermissionConfigInfo getFromSharedPreference(Context cxt) {
		String json = WeiboSpHelper.getStringPreference(cxt,
				"permission_config", true);
		return !TextUtils.isEmpty(json) ? convertFromJsonStr(json) : null;
	}

	/**
	 * 判断是否有权限发博
	 * 
	 * @return
	 */
	public boolean isHavePostWeiboPermission() {
		// True for codes 1 and 3; false for 0, 2 and any other value.
		return operRight == OPER_RIGHT_POST || operRight == OPER_RIGHT_BOTH;
	}

}
