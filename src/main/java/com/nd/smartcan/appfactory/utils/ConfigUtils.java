/*
 * Static helpers for app-factory configuration: loading a JSON config file into a map, reading
 * grouped and single properties from it, writing a map back out as JSON text for JavaScript,
 * comparing asset read strategies, and choosing and applying the app language. In these maps a
 * group is a List of Maps stored under a group name, and a single property is any non-list value.
 * The language helpers read the "language" environment, a JSON array of objects that each have a
 * name and an alias.android. isLanguageSupported also reads the "i18n" environment object, whose
 * keys are the supported names.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *所有config的公共类
 */
public final class ConfigUtils {
	private final static String TAG = "ConfigUtils";
	
	private ConfigUtils(){
		
	}
	
	
	/**
	 * 取得文件中的全部map
	 */
	public static Map<String, Object> parseAllConfig(Context context, String fileName) {
		Map<String, Object> instanceFromJson = null;
		// Returns null, not an empty map, when the context is null, the file name is empty or the
		// file content is empty, so callers must null-check.
		if (context == null || TextUtils.isEmpty(fileName)) {
			Logger.e(TAG, "请检查上下文句柄是否为空，或者文件名称是否为空 " + TAG + "=[" + fileName + "]");
			return instanceFromJson;
		}

		String josnFromFile = JsonFileUtils.getJosnFromFile(context, fileName);
		if (TextUtils.isEmpty(josnFromFile)) {
			Logger.e(TAG, "文件[" + fileName + "] 中内容是否为空-----");
			return instanceFromJson;
		}

		Json2Std json2Std = new Json2Std(josnFromFile);
		instanceFromJson = json2Std.getResultMap();
		return instanceFromJson;

	}
	
	/**
	 * 取得组内指定位置配置项中 key 对应的值
	 */
	public static Object getPropertyObject(Map<String, Object> propertyData, String groupName, int index, String key, String mConfigId) {
		Object val = null;
		// isProEmpty rejects a null map or an empty key; groupName gets its own check because
		// isProEmpty tests only the key.
		if (isProEmpty(propertyData, key, mConfigId)||TextUtils.isEmpty(groupName)) {
			return val;
		}
		Object pro = propertyData.get(groupName);
		// The group must be a List; a group stored as a single object yields null.
		if (pro == null || !(pro instanceof List)) {
			return val;
		}
		@SuppressWarnings("unchecked")
		List<Object> list = (List<Object>) pro;
		if (list != null) {
			int size = list.size();
			// Index is range-checked. For a group of 3 items the valid indexes are 0 to 2, while
			// -1 or 3 log a warning and return null.
			if (index<0||index >= size) {
				Logger.w("ConfigBean", "configId is " + mConfigId + "groupName="+groupName+"index="+index+" group size is " + size);
				return val;
			}
			Object temp = list.get(index);
			// Each group entry must itself be a map of keys to values; any other element type
			// gives null.
			if (temp == null || !(temp instanceof Map)) {
				return val;
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> tempPro = (Map<String, Object>) temp;
			if (tempPro == null || tempPro.get(key) == null) {
				return val;
			}
			val = tempPro.get(key);
		}
		return val;
	}
	/**
	 * Returns true and logs when the key is empty or the map is null; it never looks inside the
	 * map, so a present map without the key counts as not empty.
	 */
	public static boolean isProEmpty(Map<String, Object> propertyData, String key, String mConfigId) {
		boolean isEmpty = false;
		if (TextUtils.isEmpty(key) || propertyData == null) {
			isEmpty = true;
			Logger.w("ConfigBean", "configId is " + mConfigId + "key=" + key + "propertyData is null" + (propertyData == null));
		}
		return isEmpty;
	}
	

	/**
	 * 取得组内元素个数,这里判断组名称 是组名 并且按照组名存
	 */
	public static int getGroupItemCount(Map<String, Object> propertyData, String groupName, String mConfigId) {
		int count = 0;
		// The group name is passed as isProEmpty's key argument, so an empty name or a null map
		// gives 0.
		if (isProEmpty(propertyData, groupName, mConfigId)) {
			return count;
		}
		Object pro = propertyData.get(groupName);
		if (pro == null) {
			return count;
		}

		// Only a List counts as a group; a non-list value under the name gives 0, the same as a
		// missing name.
		if (pro instanceof List) {
			@SuppressWarnings("unchecked")
			List<Object> t = (List<Object>) pro;
			count = t.size();
		}
		return count;
	}

	/**
	 * 取得map 中的所有单配置属性
	 * 从这一步取得number 是可以的
	 */
	public static HashMap<String, String> getAllSinglePro(Map<String, Object> propertyData){
		// Returns null instead of an empty map when the input is null or empty, or when every
		// value is null or a List.
		if (propertyData == null) {
			return null;
		}
		Set<String> keySet = propertyData.keySet();
		if (keySet == null || keySet.size()<=0) {
			return null;
		}
		HashMap<String,String> singlePro = null;
		Iterator<String> it = keySet.iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object tempPro = propertyData.get(key);
			// Lists are groups and are skipped. Every other value, numbers included, is stored
			// through toString, so a numeric 5 becomes "5".
			if (tempPro == null || tempPro instanceof List) {
				continue;
			}
			if (singlePro == null) {
				singlePro = new HashMap<String, String>();
			}
			singlePro.put(key, tempPro.toString());
		}
		
		return singlePro;
	}

	/**
	 * 转为json，用来转化js库必须用json字符串
	 */
	public static String toJsonString(Map<String, Object> wantChangeData, String defaultMap) {
		// defaultMap is returned unchanged for a null or empty map, so it acts as the caller's
		// fallback JSON text.
		String result = defaultMap;
		if (wantChangeData == null || wantChangeData.size() == 0) {
			return result;
		}
		StringBuilder builder = new StringBuilder();
		// defaultStr is what gets written after the colon for keys whose value is null; this entry
		// point passes an empty string.
		toJsonString(builder, wantChangeData, defaultMap, "");
		result = builder.toString();
		return result;

	}

	/**
	 * Appends one JSON object for the map to builder and recurses into nested maps and lists. A
	 * null or empty map appends defaultMap instead, which is also how null list elements are
	 * written.
	 */
	public static void toJsonString(StringBuilder builder, Map<String, Object> wantChangeData, String defaultMap, String defaultStr) {

		if (builder == null) {
			return;
		}

		if (wantChangeData == null || wantChangeData.size() == 0) {
			builder.append(defaultMap);
			return;
		}
		Set<String> keySet = wantChangeData.keySet();
		if (keySet.size() > 0) {
			builder.append("{");
			Iterator<String> it = keySet.iterator();
			while (it.hasNext()) {
				String tempKey = it.next();
				Object tempValue = wantChangeData.get(tempKey);
				if (tempValue == null) {
					builder.append("\"" + tempKey + "\"" + ":" + defaultStr);
				} else {
					if ((tempValue instanceof String)) {
						// Only String values and their keys are escaped with JSONObject.quote; the
						// other branches wrap the key in bare quotes.
						builder.append(JSONObject.quote(tempKey) + ":" + JSONObject.quote(tempValue.toString()));
					} else if (tempValue instanceof Boolean) {
						// Booleans and numbers are written as quoted strings, so true becomes
						// "true" and 3 becomes "3", and readers of the JSON see text rather than
						// numbers.
						builder.append("\"" + tempKey + "\"" + ":" + "\"" + tempValue + "\"");
					} else if (tempValue instanceof Integer) {
						builder.append("\"" + tempKey + "\"" + ":" + "\"" + tempValue + "\"");
					} else if (tempValue instanceof Long) {
						builder.append("\"" + tempKey + "\"" + ":" + "\"" + tempValue + "\"");
					} else if (tempValue instanceof Double) {
						builder.append("\"" + tempKey + "\"" + ":" + "\"" + tempValue + "\"");
					} else if (tempValue instanceof Float) {
						builder.append("\"" + tempKey + "\"" + ":" + "\"" + tempValue + "\"");
					} else if (tempValue instanceof Map) {
						Map<String, Object> mapObject = (Map<String, Object>) tempValue;
						builder.append("\"" + tempKey + "\"" + ":");
						toJsonString(builder, mapObject, defaultMap, defaultStr);
					} else if (tempValue instanceof List) {
						builder.append("\"" + tempKey + "\"" + ":");
						List<Object> listObject = (List<Object>) tempValue;
						builder.append("[");
						boolean isAdd = false;
						for (Object element : listObject) {
							// List elements that are maps or null go through the recursive call.
							// Anything else is written as its quoted String.valueOf, so a list of
							// 1 and "x" becomes ["1","x"].
							if (element == null || element instanceof Map) {
								toJsonString(builder, (Map<String, Object>) element, defaultMap, defaultStr);
							} else {
								builder.append(JSONObject.quote(String.valueOf(element)));
							}
							builder.append(",");
							isAdd = true;
						}
						// The trailing comma is removed only when at least one element was
						// written, so an empty list becomes [].
						if (isAdd) {
							int tempArrLength = builder.length();
							builder.deleteCharAt(tempArrLength - 1);
						}
						builder.append("]");

					}
				}
				builder.append(",");
			}
			// Drops the comma after the last entry before closing the brace; for example, a and b
			// give {"a":"1","b":"2"}. The earlier size check guarantees at least one entry.
			int tempLength = builder.length();
			builder.deleteCharAt(tempLength - 1);
			builder.append("}");
		}
	}

	
	/**
	 * Returns true only when the new strategy has a non-empty local config that differs from the
	 * current one. A null current counts as different, so the first non-empty strategy is
	 * accepted.
	 */
	public static boolean checkIGetAsertsStrategy(IGetAsertsStrategy current,IGetAsertsStrategy set){
		if(set == null){
			Logger.w(TAG,"设置的读取策略为空!!!");
			return false;
		}
		
		String setLocalConfig = set.getLocalConfig();

		if(TextUtils.isEmpty(setLocalConfig)){
			Logger.w(TAG,"设置的读取策略为空!!!");
			return false;
		}
		
		//如果相同 则不处理
		if(current!=null){
			String currentLocalConfig = current.getLocalConfig();
			if(TextUtils.equals(currentLocalConfig, setLocalConfig)){
				Logger.w(TAG,"读取assets文件夹策略相同,忽略 : " + currentLocalConfig);
				return false;
			}
		}
		
		Logger.d(TAG,"读取assets文件夹策略有效 : " + setLocalConfig);
		return true;
	}

	/**
	 * 修改应用内资源文件语言环境
	 * @param context
	 * @param language
	 */
	@SuppressWarnings("deprecation")
	public static void updateResConfig(Context context, String language) {
		Logger.i(TAG, "切换应用内res语言资源 " + "env = " + language);
		if (context == null) {
			Logger.w(TAG, "updateResConfig : context is null");
			return;
		}

		if(TextUtils.isEmpty(language)){
            Logger.w(TAG, "updateResConfig : env is null");
            return;
        }
		
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// The configured language name is mapped to an Android tag through the language
		// environment; a name with no entry gives null, and the system default locale is then
		// used.
		String androidLanguage = getAndroidLanguageFromConfig(language);
		Logger.i(TAG, "切换应用内res语言资源 " + "androidLanguage = " + androidLanguage);
		if (androidLanguage == null || TextUtils.isEmpty(androidLanguage.trim())) {
			config.locale = Locale.getDefault();
		} else {
			boolean isHasCountry = false;
			androidLanguage = androidLanguage.trim();
			// A tag such as "en-US" is split into language and country, giving Locale("en", "US").
			// If either part is empty, the whole trimmed tag is used as the language instead.
			if(androidLanguage.contains("-")){
				String[] strs = androidLanguage.split("-");
				if(strs.length > 0) {
					String language1 = strs[0];
					String country = strs[1];
					if(!TextUtils.isEmpty(language1) && !TextUtils.isEmpty(country)) {
						config.locale = new Locale(language1, country);
						isHasCountry = true;
					}
				}
			}

			if(!isHasCountry){
				config.locale = new Locale(androidLanguage);
			}

			// 兼容中文 ： android资源目录有values-zh-rCN
			if ("zh".equals(androidLanguage.trim().toLowerCase())) {
				// Runs after the branches above, so a bare "zh" in any case ends up as a locale
				// with country CN, replacing the plain Locale("zh").
				config.locale = new Locale(androidLanguage, "CN");
			}
		}
		
		// config.locale and updateConfiguration are deprecated platform APIs, which the
		// suppression annotation covers; this call applies the new locale to this Resources
		// object.
		resources.updateConfiguration(config, dm);
	}

	/**
	 * 获取当前的语言环境
	 * @param env 当前选择的语言环境
	 * @return
	 */
	public static String getLanguageEnv(String env) {
		Logger.i(TAG, "获取应用可接受的语言环境 入参 = " + env);
		String language = env;

		// Only the input "default" is resolved; any other value is returned as given. For
		// "default", the first entry whose alias.android matches the system locale supplies its
		// name, so alias "en" on an English system returns that entry's name.
		if (TextUtils.equals(env, LANGUAGE_TYPE.DEFAULT.toString())) {

			// 从 language 环境配置中读取应用支持语言环境
			String languages = AppFactory.instance().getEnvironment("language");
			if (!TextUtils.isEmpty(languages)) {
				try {
					JSONArray jsonArray = new JSONArray(languages);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.get(i);
						if (obj != null) {
							JSONObject jsonObject = obj.optJSONObject("alias");
							if (jsonObject != null) {
								String androidLanguage = jsonObject.getString("android");
								Logger.i(TAG, "门户输出的android可用语言环境为 " + androidLanguage);
								boolean isSame = isEqualSystemDefaultLanguage(androidLanguage);
								if (isSame) {
									String name = obj.getString("name");
									language = name;
									break;
								}
							}
						}
					}
				} catch (JSONException e) {
					// A JSONException, for example an alias without android, ends the search and
					// the input "default" is returned.
					e.printStackTrace();
				}

			}
		}
		Logger.i(TAG, "获取应用可接受的语言环境 返回 = " + language);
		return language;
	}

	/**
	 * 判断所选语言是否与系统当前语言相同
	 * 配置语言环境为 zh 时按 zh-CN 比较
	 */
	public static boolean isEqualSystemDefaultLanguage(String language) {
		Logger.i(TAG, "判断所选语言是否与系统当前语言相同 language = " + language);
		if (!TextUtils.isEmpty(language)) {
			// zh 与 zh-CN 视为相同
			if (TextUtils.equals(language,"zh")) {
				language = "zh-CN";
			}

			String systemLanguage = Locale.getDefault().getLanguage();
			// The input decides how much of the locale is compared: a tag with a hyphen is
			// compared with language-country, otherwise with the language code alone. On a zh_CN
			// system, "zh" becomes "zh-CN" and matches, while "en" is compared with "zh" and
			// fails. The comparison is case-sensitive, so "zh-cn" does not match.
			if(language.contains("-")){
				systemLanguage = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
			}
			Logger.i(TAG, "当前系统默认语言环境为 " + systemLanguage);
			if (TextUtils.equals(language, systemLanguage)) {

				Logger.i(TAG, "所选语言与系统当前语言相同");
				return true;
			}
		}

		Logger.i(TAG, "所选语言与系统当前语言不相同");
		return false;
	}

	/**
	 * 从语言配置中将语言标志 匹配到 资源文件目录里的values-language 目录名称，
	 * 用于切换应用资源文件
	 * @param language 语言配置中的语言标志
	 * @return 对应的android语言，找不到时为null
	 */
	public static String getAndroidLanguageFromConfig(String language) {
		// Searches the language entries one by one for a name equal to the input; entries without
		// an alias object are skipped even when their name matches. A JSONException, such as a
		// matching entry lacking android, is printed and null is returned.
		String languages = AppFactory.instance().getEnvironment("language");
		if (!TextUtils.isEmpty(languages)) {
			try {
				JSONArray jsonArray = new JSONArray(languages);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					if (obj != null) {
						JSONObject alias = obj.optJSONObject("alias");
						if (alias != null) {
							String name = obj.getString("name");
							if (TextUtils.equals(name, language)) {
								String androidLanguage = alias.getString("android");
								return androidLanguage;
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * 判断应用是否支持该语言环境
	 * 例如：本地环境为 zh 转换成 name为 zh-CN 再来匹配应用是否支持该语言
	 * @param language 本地语言环境
	 * @return
     */
	public static boolean isLanguageSupported(String language) {
		Logger.i(TAG, "判断应用是否支持该语言 env = " + language);
		// The input is first resolved through getLanguageEnv, so "default" becomes the matched
		// configured name before the lookup.
		language = getLanguageEnv(language);
		Logger.i(TAG, "判断应用是否支持该语言 language = " + language);
		String languages = AppFactory.instance().getEnvironment("i18n");
		if (!TextUtils.isEmpty(languages)) {
			try {
				JSONObject jsonObject = new JSONObject(languages);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Support means the name is a top-level key of the i18n object; the values
					// under those keys are never read.
					if (TextUtils.equals(key, language)) {
						Logger.i(TAG, "应用支持该语言");
						return true;
					}
				}
			} catch (JSONException e) {
                e.printStackTrace();
            }
		}

		Logger.i(TAG, "应用不支持该语言");
		return false;
	}

	/**
	 * getLanguageEnv reads DEFAULT's text, "default". toString returns the tag text rather than
	 * the constant name, so zh_CN prints as zh-CN.
	 */
	@Deprecated
	public enum LANGUAGE_TYPE{
		zh_CN("zh-CN"), en("en"), th("th"), id("id"), DEFAULT("default");

		private String name;

		private LANGUAGE_TYPE(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
