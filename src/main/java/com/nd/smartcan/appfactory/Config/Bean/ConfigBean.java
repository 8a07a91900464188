/*
 * Wraps one configuration's property map under a config id and reads values from it as strings,
 * booleans, ints, page URIs or nested maps. The single-value getters all go through
 * getProperty(key, default), which returns the default unless ConfigUtils reports the key as
 * present and the stored value is a non-empty String. Grouped lookups go through
 * ConfigUtils.getPropertyObject instead. setProperty writes into the same map, so later reads see
 * the written values.
 */
package com.nd.smartcan.appfactory.Config.Bean;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.HashMap;
import java.util.Map;

// 配置文件属性类
public final class ConfigBean implements IConfigBean {
	
	private Map<String, Object> propertyData = null;

	private String mConfigId = null;

	/**
	 * A null map is replaced with an empty HashMap so later get/put calls need no null checks; a
	 * supplied map is stored by reference, so setProperty writes into the caller's map.
	 */
	public ConfigBean(String componentId, Map<String, Object> setData) {
		mConfigId = componentId;
		propertyData = setData;
		if (propertyData == null) {
			propertyData = new HashMap<String, Object>();
		}
	}

    @Override
	public String getConfigId(){
		return mConfigId;
	}
	
	public void setProperty(String key, String val){
		LogHandler.w("IConfigBean", "setProperty  " + key + "=" + val);
		// A null or empty key is skipped without error, though the pair has already been logged
		// above.
		if (!TextUtils.isEmpty(key))
			propertyData.put(key, val);
	}

	public String getProperty(String key, String defaultValue) {
		if (!ConfigUtils.isProEmpty(propertyData, key, mConfigId)) {
			Object obj = propertyData.get(key);
			// Non-String values such as a nested Map, and empty strings, fall back to
			// defaultValue, so a key mapped to "" reads the same as a missing key.
			if (obj != null && obj instanceof String) {
				String strVal = obj.toString();
				if (!TextUtils.isEmpty(strVal))
					defaultValue = obj.toString();
			}
		}
		return defaultValue;
	}

	public String getGroupProperty(String key, String field) {
		// Shorthand for group number 0, the first item of the group.
		return getProperty(key, 0, field);
	}
	
	public boolean getPropertyBool(String key, boolean defaut) {
		// The default travels as text: with defaut=true and no stored value, tmp is "true" and the
		// result is true; any stored text other than "true" (case-insensitive, after trimming)
		// yields false.
		String tmp = getProperty(key, "" + defaut);
		if (tmp != null) {
			tmp = tmp.trim();
		}
		return Boolean.valueOf(tmp);
	}

	public int getPropertyInt(String key, int defaut) {
		int dest = defaut;
		// Unlike the boolean variant there is no trim, so a stored " 5" makes Integer.valueOf
		// throw, the warning is logged and dest stays at defaut; a stored "12" gives 12.
		String tmp = getProperty(key, "" + defaut);
		try {
			dest = Integer.valueOf(tmp);
		} catch (NumberFormatException e) {
			LogHandler.w("ComponentConfigBean", "getPropertyInt error key=" + key + " " + e.getMessage());
		}
		return dest;
	}
	
	@Override
	public String getProperty(String property_name, int groupno, String field) {
		Object rootObj = ConfigUtils.getPropertyObject(propertyData, property_name, groupno, field, mConfigId);
		// Whatever object the lookup finds is turned into text with toString, so a nested map
		// comes back in its toString form; null when nothing is found.
		String tab_value = rootObj != null ? rootObj.toString() : null;
		return tab_value;
	}

    @Override
	public Map<String, Object> getPropertyMap(String property_name, int groupno, String field) {
		Object rootObj = ConfigUtils.getPropertyObject(propertyData, property_name, groupno, field, mConfigId);
		// Only Map results are returned; a String or any other value at that position yields null.
		if (rootObj != null && rootObj instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) rootObj;
			return map;
		}

		return null;
	}

    @Override
	public int getGroupItemCount(String property_name) {
		return ConfigUtils.getGroupItemCount(propertyData, property_name, mConfigId);
	}

    @Override
	@Deprecated
	public HashMap<String, String> getAllSingleProperty() {
		return ConfigUtils.getAllSinglePro(propertyData);
	}

	@Override
	public String getAssertImagePath(Context context, String filename) {
		// A null context or an empty filename returns null without calling ProtocolUtils.
		if( context != null && !TextUtils.isEmpty(filename)){
			return ProtocolUtils.getRealImagePath(context, filename);
		}
		
		return null;
	}

	@Override
	public int getDrawableId(Context context, String drawableName) {
		return ProtocolUtils.getDrawableId(context, drawableName);
	}

	@Override
	public String toJsString() {
		return ConfigUtils.toJsonString(propertyData, "{}");
	}


	@Override
	public PageUri getPropertyPageUri(String property_name, PageUri default_info) {
		// With null as the default, a missing, empty or non-String value leaves pagename null and
		// default_info is returned; otherwise a new PageUri is built from the text.
		String pagename = this.getProperty(property_name, null);
		PageUri info = (pagename != null) ? new PageUri(pagename) : default_info;
		return info;
	}

}
