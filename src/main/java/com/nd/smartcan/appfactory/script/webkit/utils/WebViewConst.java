/*
 * Central store of the string keys, event names, menu identifiers and path fragments used across
 * the webkit components, so code that writes a value and code that reads it agree on the exact
 * spelling. It holds only constants and the MenuType enum, and its private constructor keeps it
 * from being instantiated.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import java.io.File;

public final class WebViewConst {
	private WebViewConst() {
		
	}

	public static final String WEBVIEW_TITLE = "webview_title";//title
	
	/**
	 * DATA_PATH, DATA and WANT_LOAD_URL are plain key names; WANT_LOAD_URL is camel-cased, unlike
	 * the underscore keys around it, so it must be spelled exactly as written.
	 */
	public static final String DATA_PATH = "data_path";
	public static final String DATA = "data";
	public static final String WANT_LOAD_URL = "wantLoadURL";
	public static final String COMPONENT_ID = "component_id";
	public static final String MENU_IDS = "menu_ids";//添加到menu 的按钮id
	public static final String KEY_MENU_NAME = "key_menu_name";
	public static final String KEY_MENU_ID = "key_menu_id";//和menu_ids 对应
	public static final String KEY_MENU_NAME_ID = "key_menu_name_id";//menu 名称 string id 
	public static final String KEY_MENU_ICON = "key_menu_icon";//menu icon
	public static final String KEY_MENU_TYPE = "key_menu_parameter_type";//menu配置
	public static final String KEY_CALLBACK_EVENT_NAME = "key_menu_activity_callback_event_name";
	public static final String KEY_ONCLICK_EVENT_NAME = "key_menu_click_event_name";
	public static final String KEY_EXTEND_MSG = "key_menu_extend_message";
	public static final String KEY_EXTEND_URL = "key_current_url";
	public static final String KEY_CURRENT_TITAL = "key_current_title";
	public static final String KEY_CURRENT_FAVICON = "key_current_favicon";
	public static final String KEY_NOT_REPEAT_ACTIVITY = "not_repeat_activity";
	public static final String KEY_JS_OBJECT = "key_js_object";//js支持一系列方法
	public static final String KEY_JS_NAME = "key_js_name";//js对象名称
	
	/**
	 * The key_down_start_ names carry the parts of a download start: URL, user agent, content
	 * disposition, MIME type and content length.
	 */
	public static final String key_down_start_url = "key_down_start_url";
	public static final String key_down_start_user_agent = "key_down_start_user_agent";
	public static final String key_down_start_content_disposition = "key_down_start_content_disposition";
	public static final String key_down_start_mimetype = "key_down_start_mimetype";
	public static final String key_down_start_content_length = "key_down_start_content_length";
	
	public static final String KEY_RELOAD_EVENT_NAME = "appfactory_webcom_reload_event_name";//use this to reload
	
	//注册应用工厂 jsbridge 的事件
	public static final String EVENT_REGISTER_APPFACTORY_JSBRIDGE = "event_register_appfactory_jsbridge";
	
	//webkit 配置文件字段
	public static final String MENU_ALL = "all";
	public static final String PUBLIC = "public";
	public static final String APP_FACTORY = "app_factory";//文本默认值
	public static final String H5_APP = "h5_app/";//文本默认值
	/**
	 * Joined with File.separator, so on Android it reads app_factory/h5_app. Unlike H5_APP it has
	 * no trailing slash, so add a separator before appending a file name.
	 */
	public static final String FILE_STORAGE_RELATIVE_PATH = APP_FACTORY + File.separator + "h5_app";
	
	public static final String EVENT_REGISTER_APPFACTORY_MENU = "event_register_appfactory_menu";
	public static final String FILE = "file:";
	/**
	 * "http" is also the leading text of "https", so a prefix test with HTTP matches both schemes.
	 */
	public static final String HTTP = "http";
	public final static String maf_btn_ids = "_maf_btn_ids";
	
	public final static String maf_down_start_event_name = "_maf_down_start_event_name";
	
	/**
	 * Menu item identifiers in the maf. namespace; each has an EVENT_MENU_ constant below with the
	 * same suffix: refresh, copyUrl, setFont and openWithBrowser.
	 */
	public final static String MENU_REFRESH = "maf.refresh";
	public final static String MENU_COPY = "maf.copyUrl";
	public final static String MENU_SET_FONT = "maf.setFont";
	public final static String MENU_OPEN_WITH_BROWSER = "maf.openWithBrowser";
	
	
	public final static String EVENT_MENU_REFRESH = "event_refresh";
	public final static String EVENT_MENU_COPY = "event_copyUrl";
	public final static String EVENT_MENU_SET_FONT = "event_setFont";
	public final static String EVENT_MENU_OPEN_WITH_BROWSER = "event_openWithBrowser";

	public final static String	maf_menu_ids		= "_maf_menu_ids";
	public final static String	maf_webview_title	= "_maf_webview_title";
	public final static String	maf_left_button		= "_maf_left_button";
	/**
	 * LEFT_BUTTON is a key, and the three constants after it are the value spellings defined here
	 * for it.
	 */
	public final static String LEFT_BUTTON = "left_button";
	public final static String LEFT_BUTTON_BACK = "back";
	public final static String LEFT_BUTTON_CLOSE = "close";
	public final static String LEFT_BUTTON_NONE = "none";
	public final static String MAF_SHOW_PROGRESS_BAR = "_maf_show_progress_bar";//是否显示进度条
	
	/**
	 * getValue gives the lowercase text basic or full, while name() gives BASIC or FULL, so
	 * compare configuration text with getValue.
	 */
	public static enum MenuType {
		BASIC("basic"), FULL("full");

		private String	value;

		MenuType(String v) {
			this.value = v;
		}

		public String getValue() {
			return value;
		}
	}
	
	 public static final String MAF_NAVIGATIONBAR_BACKGROUNDCOLOR = "_maf_navigationbar_backgroundcolor";
	 public static final String MAF_NAVIGATIONBAR_TEXTCOLOR = "_maf_navigationbar_textcolor";
			 //白色 深色
	 public static final String MAF_STATUSBAR_TEXTCOLOR="_maf_statusbar_textcolor";


}
