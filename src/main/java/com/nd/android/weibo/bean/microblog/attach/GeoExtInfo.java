/*
 * Holds a place name and an address parsed from a small JSON string given to the constructor;
 * after that both are plain settable strings.
 */
package com.nd.android.weibo.bean.microblog.attach;

import android.text.TextUtils;

import com.nd.android.weibo.bean.base.MicroblogBaseType;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoExtInfo extends MicroblogBaseType{

	private static final long serialVersionUID = 1L;
	private String mAddName;
	private String mAddress;
	
	/**
	 * 解析 JSON：{"addname":"...","address":"..."}
	 * 
	 */
	public GeoExtInfo(String details){
		// Null or empty input leaves both fields null. Malformed JSON fails while parsing, before
		// either field is set, so after the stack trace is printed both stay null. A missing key
		// gives an empty string, because optString falls back to "".
		if(!TextUtils.isEmpty(details)){
			try {
				JSONObject json = new JSONObject(details);
				mAddName = json.optString("addname");
				mAddress = json.optString("address");
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
	}
	
	/**
	 * 地点名称
	 */
	public String getAddName() {
		return mAddName;
	}
	public void setAddName(String addName) {
		this.mAddName = addName;
	}
	
	/**
	 * 地址
	 */
	public String getAddress() {
		return mAddress;
	}
	public void setAddress(String address) {
		this.mAddress = address;
	}

}
