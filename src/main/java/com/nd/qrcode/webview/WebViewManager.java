package com.nd.qrcode.webview;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 对外提供的有URL的相关功能类
 */
public class WebViewManager {
	public static final String PREFIX_HTTP = "http://";
	public static final String PREFIX_HTTPS = "https://";
	/**
	 * Each parameter key already ends in "=", so its value is concatenated directly after it.
	 */
	public static final String PARAM_MENU_IDS = "_maf_menu_ids=";
	public static final String PARAM_DOWNLOAD_EVENT_NAME = "_maf_down_start_event_name=";
	public static final String PARAM_WEBVIEW_TITLE = "_maf_webview_title=";
	public static final String PARAM_LEFT_BUTTON = "_maf_left_button=";
	
	public static final String EVENT_REGISTER_APPFACTORY_MENU = "event_register_appfactory_menu";
	public static final String APPFACTORY_WEBCOM_RELOAD_EVENT_NAME = "appfactory_webcom_reload_event_name";
	public static final String IM_WEB_URL_DOWNLOAD_EVENT_NAME = "im_web_url_download_event_name";
	
	/**
	 * The MENU_ID_* values are the ids written into PARAM_MENU_IDS, and the KEY_* values are the
	 * map keys of one menu description.
	 */
	public static final String MENU_ID_RELOAD = "chat_web_view_menu_reload";
	public static final String KEY_MENU_ID = "key_menu_id";
	public static final String KEY_EVENT_NAME = "key_menu_click_event_name";
	public static final String KEY_MENU_NAME = "key_menu_name";
	public static final String MENU_ID_SHARE = "chat_web_view_menu_share";
	/** 分享菜单点击后的事件名称*/
	public static final String EVENT_NAME_SHARE = "IM_WEB_VIEW_MENU_EVENT_NAME_SHARE";
	public static final String MENU_ID_COPY = "chat_web_view_menu_copy";
	/** 复制菜单点击后的事件名称*/
	public static final String EVENT_NAME_COPY = "IM_WEB_VIEW_MENU_EVENT_NAME_COPY";
	public static final String MENU_ID_OPEN_WITH = "chat_web_view_menu_open_with";
	/** 浏览器打开菜单点击后的事件名称*/
	public static final String EVENT_NAME_OPEN_WITH = "IM_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH";
	
	/**注册webView的右侧菜单：刷新、分享、复制、浏览器打开*/
	private static void registMenu(final Context context){
		// The reload menu fires the AppFactory web-component reload event, not an IM_WEB_VIEW_*
		// event, so registMenuEvent binds no handler for it.
		MapScriptable mapReload = new MapScriptable();
		mapReload.put(KEY_MENU_ID, MENU_ID_RELOAD);
		mapReload.put(KEY_MENU_NAME, "refresh");
		mapReload.put(KEY_EVENT_NAME, APPFACTORY_WEBCOM_RELOAD_EVENT_NAME);
		
		/**分享功能，设定分享事件*/
		MapScriptable mapShare = new MapScriptable();
		mapShare.put(KEY_MENU_ID, MENU_ID_SHARE);
		mapShare.put(KEY_MENU_NAME, "share");
		mapShare.put(KEY_EVENT_NAME, EVENT_NAME_SHARE);
		
		MapScriptable mapCopy = new MapScriptable();
		mapCopy.put(KEY_MENU_ID, MENU_ID_COPY);
		mapCopy.put(KEY_MENU_NAME, "copy");
		mapCopy.put(KEY_EVENT_NAME, EVENT_NAME_COPY);
		
		MapScriptable mapOpenWith = new MapScriptable();
		mapOpenWith.put(KEY_MENU_ID, MENU_ID_OPEN_WITH);
		mapOpenWith.put(KEY_MENU_NAME, "open in browser");
		mapOpenWith.put(KEY_EVENT_NAME, EVENT_NAME_OPEN_WITH);
		
		// Each call registers one menu, so the menus are sent in the order reload, share, copy,
		// open with.
		AppFactory.instance().triggerEvent(context, EVENT_REGISTER_APPFACTORY_MENU, mapReload);
		AppFactory.instance().triggerEvent(context, EVENT_REGISTER_APPFACTORY_MENU, mapShare);
		AppFactory.instance().triggerEvent(context, EVENT_REGISTER_APPFACTORY_MENU, mapCopy);
		AppFactory.instance().triggerEvent(context, EVENT_REGISTER_APPFACTORY_MENU, mapOpenWith);
	}
	
	private static void registMenuEvent(final Context context){
		// Binds the share, copy and open-with click events to the handler names given as strings.
		AppFactory.instance().registerEvent(context, EVENT_NAME_SHARE, "", "dealMenuShare", true);
		AppFactory.instance().registerEvent(context, EVENT_NAME_COPY, "", "dealMenuCopy", true);
		AppFactory.instance().registerEvent(context, EVENT_NAME_OPEN_WITH, "", "dealMenuOpenWith", true);
	}
	
	public static void init(Context context){
	}
	
	public static void openUrl(Context context, final String url){
		// The default menu set is all four menus, in the order reload, share, copy, open with.
		openUrl(context, url, MENU_ID_RELOAD, MENU_ID_SHARE, MENU_ID_COPY, MENU_ID_OPEN_WITH);
	}
	
	/**打开URL，不以http://或https://开头时自动补上http://*/
	public static void openUrl(Context context, final String url, String...menuIDs){
		// Returns silently on a null context or a null or empty url. The menu ids and the download
		// event parameter are appended to the url before the page opens.
		if(context == null || TextUtils.isEmpty(url)){
			return;
		}
		String targeUrl = url;
		if(!url.startsWith(PREFIX_HTTP) && !url.startsWith(PREFIX_HTTPS)){
			targeUrl = PREFIX_HTTP + url;
		}
		AppFactory.instance().goPage(context, combineParams(targeUrl, menuIDs));
	}
	
	/**
	 * 在URL后拼接菜单参数及下载事件参数
	 * @param targeUrl 所需要的链接
	 * @param menuIDs 菜单ID
	 */
	public static String combineParams(String targeUrl, String...menuIDs){
		if(TextUtils.isEmpty(targeUrl)){
			return "";
		}else {
			String menuUrl = targeUrl + generateMenuStr(targeUrl, menuIDs);
			return (menuUrl + generateParams(menuUrl));
		}
	}
	
	/**
	 * 根据URL链接生成菜单参数
	 * @param targeUrl 所需要的链接
	 * @param menuIDs 菜单ID
	 */
	public static String generateMenuStr(String targeUrl, String... menuIDs){
		// When there are no ids, nothing is appended, and generateParams then opens the query with
		// "?" itself.
		if(TextUtils.isEmpty(targeUrl) || menuIDs == null || menuIDs.length == 0){
			return "";
		}else{
			// Any "?" anywhere in the string counts, including one inside a fragment.
			String menuStart = targeUrl.contains("?") ? "&" : "?";
			
			StringBuilder menuSB = new StringBuilder(menuStart + PARAM_MENU_IDS);
			for(String id: menuIDs){
				// Inserting at the current length is an append. Each id gets a trailing comma, and
				// ids are not URL-encoded; a null id becomes the text "null".
				menuSB.insert(menuSB.length(), id + ",");
			}
			/**删除最后一个逗号*/
			menuSB.delete(menuSB.length() - 1, menuSB.length());
			// With ids "x" and "y" on a URL without a query, the result is "?_maf_menu_ids=x,y".
			return menuSB.toString();
		}
	}
	
	/**
	 * 根据URL生成下载事件参数
	 * @param targeUrl 目标URL链接
	 */
	private static String generateParams(String targeUrl){
		if(TextUtils.isEmpty(targeUrl)){
			return "";
		}else{
			String paramStart = targeUrl.contains("?") ? "&" : "?";
			// A non-empty URL always gets this parameter, whether or not menu ids were added.
			return paramStart + PARAM_DOWNLOAD_EVENT_NAME + IM_WEB_URL_DOWNLOAD_EVENT_NAME;
		}
	}
}
