/*
 * Handles events that the H5 event center posts to the main thread. monitorEvent matches the event
 * name and hands the parameter map to one of four handlers. The menu and bridge handlers read
 * keyed values from the map and register a MenuBean or an IJsModule with the shared
 * JsBridgeManager. copyUrl puts the current URL on the clipboard, and openWithBrowser starts an
 * ACTION_VIEW Intent for it. Every handler returns null, and failures are logged as warnings
 * rather than thrown, since monitorEvent catches any Exception a handler lets through.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.common.MenuBean;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理webactivity中各种场景的帮助类
 */
public final class WebViewActivityHelper {
	private static final String TAG = "WebViewActivityHelper";

	private WebViewActivityHelper() {

	}

	/**
	 * H5app监听事件
	 * 
	 * @param context
	 *  上下文
	 * @param event
	 *  事件类型
	 * @param param
	 *  参数Map
	 */
	public static void monitorEvent(Context context, String event, Map param) {
		try {
			// Names are matched exactly; an unknown event falls through every branch and is
			// ignored without a log entry.
			if ("event_register_appfactory_jsbridge".equals(event)) {
				registerJsBridge(context, param);
			} else if ("event_register_appfactory_menu".equals(event)) {
				// web注册菜单功能
				registerMenu(context, param);
			} else if ("event_copyUrl".equals(event)) {
				// 拷贝url到剪切板
				copyUrl(context, param);
			} else if ("event_openWithBrowser".equals(event)) {
				// 跳转至浏览器打开
				openWithBrowser(context, param);
			}
		} catch (Exception e) {
			Logger.w(TAG, "monitorEvent Exception " + e.getMessage());
		}
	}

	/**
	 * 注册菜单
	 * 
	 * @param context
	 *  上下文
	 * @param param
	 *  菜单参数
	 */
	public static MapScriptable registerMenu(Context context, Map param) {
		try {
			if (param == null) {
				Logger.w(TAG, "发现注册的菜单参数是空，无效注册");
			}
			// Concatenating with an empty string turns a missing key into the text "null", so an
			// absent menu name id becomes "null". The check below therefore also tests the raw map
			// values for null.
			String menuNameId = param.get("key_menu_name_id") + "";
			String menuId = param.get("key_menu_id") + "";
			String menuName = param.get("key_menu_name") + "";
			String onClickName = param.get("key_menu_click_event_name") + "";
			String onCallbackName = param.get("key_menu_activity_callback_event_name") + "";
			Object menuIconObject= param.get("key_menu_icon");
			String extendMsg = param.get("key_menu_extend_message") + "";
			// A value of another type makes this cast throw ClassCastException, which this method
			// does not catch; through monitorEvent it is logged there.
			WebViewConst.MenuType menuType = (WebViewConst.MenuType) param.get("key_menu_parameter_type");
			// 只有当id和name同时不为空时，才予以注册
			if (param.get("key_menu_id") != null && param.get("key_menu_name") != null
					&& !TextUtils.isEmpty(menuId) && !TextUtils.isEmpty(menuName)) {
				MenuBean menuBean = new MenuBean();
				// Defaults to BASIC when the map supplies no type.
				if (menuType == null) {
					menuType = WebViewConst.MenuType.BASIC;
				}
				Logger.i(TAG, "menuId = " + menuId + ", menuName = " + menuName + ", menuNameId = " + menuNameId + ", onClickEvent = " + onClickName + ", extendMsg = "
						+ extendMsg);
				menuBean.setExtendMsg(extendMsg);
				menuBean.setMenuId(menuId);
				menuBean.setMenuName(menuName);
				menuBean.setOnClickEventName(onClickName);
				menuBean.setOnCallbackName(onCallbackName);
				menuBean.setType(menuType);
				menuBean.setMenuNameResourceId(menuNameId);
				// An icon of any other type is logged and left unset instead of stopping the
				// registration.
				if(menuIconObject==null || !(menuIconObject instanceof Drawable)){
					Logger.i(TAG, "注册的菜单 menuIcon 不是Drawable类型 id是"+menuId +"menuName="+menuName);
				}else{
					menuBean.setMenuIcon((Drawable)menuIconObject);
				}
				
				// Goes into the process-wide bridge singleton, which H5AppManager.onDestroy
				// destroys.
				JsBridgeManager.getInstance().regiestMenu(menuBean);
			} else {
				Logger.w(TAG, "无效的webview菜单，id和名字两者都不能为空");
			}
		} catch (NullPointerException e) {
			Logger.w(TAG, e.getMessage());
		}
		
		return null;
	}

	/**
	 * 拷贝url
	 * 
	 * @param context
	 *  上下文
	 * @param param
	 *  url
	 */
	public static MapScriptable copyUrl(Context context, Map param) {
		try {
			if (param == null) {
				Logger.w(TAG, "发现拷贝的参数是空，无效注册");
			} else {
				String urlStr = (String) param.get("key_current_url");
				// Uses the android.text ClipboardManager; setText replaces the clipboard's current
				// text with the URL, and a null URL reaches it unchanged.
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(urlStr);
				Toast.makeText(context,context.getString(R.string.webcomponent_copy_to_clipboard) , Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.w(TAG, e.getMessage());
		}
		
		return null;
	}

	/**
	 * 链接跳转出去
	 * 
	 * @param context
	 *  上下文
	 * @param param
	 *  参数
	 */
	public static MapScriptable openWithBrowser(Context context, Map param) {
		try {
			if (param == null) {
				Logger.w(TAG, "发现拷贝的参数是空，无效注册");
			}
			String urlStr = (String) param.get("key_current_url");
			if (TextUtils.isEmpty(urlStr)) {
				Logger.w(TAG, "发现链接是空，无法打开");
			} else {
				Pattern p = Pattern
						.compile(
								REG_URL,
								Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(urlStr);
				if (m.lookingAt()) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(urlStr);
					intent.setData(content_url);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, context.getString(R.string.webcomponent_is_not_url), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Logger.w(TAG, e.getMessage());
		}
		
		return null;
	}

	/**
	 * Scheme http, https or ftp, then either a dotted host ending in a 2 to 6 letter label or four
	 * groups of 1 to 3 digits, followed by optional ports and an optional path.
	 */
	private static final String REG_URL = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))"
			+ "(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";

	/**
	 * 注册jsbridge
	 * 
	 * @param context
	 *            context
	 * @param param
	 *            参数
	 */
	public static MapScriptable registerJsBridge(Context context, Map param) {
		try {
			// A missing key_js_object value skips registration without a warning.
			Object jsObjectScriptable = param.get("key_js_object");
			String name = (String) param.get("key_js_name");
			Logger.i(
					TAG,
					"name is " + name
							+ " 对象不为空" 
							+ (jsObjectScriptable == null));
			if (jsObjectScriptable != null) {
				IJsModule jsModule;
				// Objects that are not already an IJsModule are wrapped in an AdapterJsModule
				// under the given name, which is null when key_js_name is absent.
				if(jsObjectScriptable instanceof IJsModule)
				{
					jsModule = (IJsModule)jsObjectScriptable;
				}
				else
				{
					jsModule = new AdapterJsModule(name, jsObjectScriptable);
				}
                JsBridgeManager.getInstance().registerJsBirdge(jsModule);
			}	
		} catch (NullPointerException e) {
			Logger.w(TAG, e.getMessage());
		}
		
		return null;
	}
}
