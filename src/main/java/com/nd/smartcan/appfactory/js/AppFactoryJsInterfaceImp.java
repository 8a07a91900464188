/*
 * Exposes native operations to page JavaScript through methods marked @JsMethod. Each method takes
 * the bridge's INativeContext and a JSON parameter object. Synchronous methods that return a value
 * hand back a string directly: a ProtocolUtils success or error message, a configuration's JS
 * string with "{}" as fallback, or plain text. Asynchronous methods reply later through
 * context.success or context.fail. Work is delegated to the AppFactory singleton and its config
 * manager, to JsBridgeManager for custom menus, to the Skin library, or to the hosting activity
 * when it implements INavigationBarInterface or is a WebViewActivity. The class keeps no instance
 * state of its own.
 */
package com.nd.smartcan.appfactory.js;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.businessInterface.INavigationBarInterface;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.common.MenuBean;
import com.nd.smartcan.appfactory.script.webkit.WebViewActivity;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用工场js注入类
 */
public final class AppFactoryJsInterfaceImp {

    /**
     * Tag used for most log calls here; setApplicationSkin logs under the class object instead.
     */
    public static final String TAG = "AppFactoryJsInterfaceImp";

    public static final String STATUSBAR_TEXT_COLOR = "statusbar_text_color";
    /**
     * These two keys are read from setNavigationBarAppearance's param and reused unchanged as keys
     * of the JSON handed to WebViewActivity.
     */
    public static final String TEXT_COLOR = "text_color";
    public static final String BACKGROUND_COLOR = "background_color";

    // success string.
    private static final String SUCCESS = "success";
    // failure string.
    private static final String FAILURE = "failure";
    
    
    /**
     * Log text used by setNavigationBarAppearance and getApplicationVersion when the context or
     * the param object is missing.
     */
    public static final String ERROR_CONTENT_PARA = "context or param is null";

    /**
     * js样例
     *  跳转到某页面
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k:  page   v: url路由页面
     *  @return  成功或失败的协议消息，失败原因详见返回值
     */
    @JsMethod(sync = true)
    public String goPage(INativeContext context, JSONObject param) {
        // Each validation failure returns a ProtocolUtils error message instead of throwing, so
        // the JS caller receives a readable failure string.
        if (param == null) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }

        String pageId = param.optString("page");
        if (TextUtils.isEmpty(pageId)) {
            return ProtocolUtils.getErrorMessage(false, "page param  is null");
        }
        // 增可跳转页面验证.
        PageUri pageUri = new PageUri(pageId);
        // The route is checked against AppFactory before any navigation, so an unknown page id
        // yields an error message and the current page stays put.
        if (!AppFactory.instance().isValidPageUrl(pageUri)) {
            return ProtocolUtils.getErrorMessage(false, "page 无效的url 请检查 " + pageId);
        }

        AppFactory.instance().goPage(context.getContext(), pageId);

        return ProtocolUtils.getSuccessMessage(true);
    }

    /**
     * * js样例
     * 组件是否存在
     *  @param   context      目标页面context对象
     *  @param   param 
     *           key:  comId   v: 组件id
     *  @return  成功消息，"exist" 的值为该组件是否存在（"true" / "false"）
     */
    @JsMethod(sync = true)
    public String existComponent(INativeContext context, JSONObject param) {
        if (param == null) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }

        String comId = param.optString("comId");
        if (TextUtils.isEmpty(comId)) {
            return ProtocolUtils.getErrorMessage(false, "comId param  is null");
        }

        ComponentBase componentTemp = AppFactory.instance().getComponent(comId);

        // Turns the null check into the text "true" or "false"; for example, an id that AppFactory
        // resolves to a component yields exist="true".
        String strExist = (componentTemp != null) + "";

        return ProtocolUtils.getSuccessMessage(true, "exist", strExist);
    }

    /**
     * js样例
     *  关闭当前页面
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: 无需参数
     *  @return  无返回
     */
	@JsMethod(sync = true)
    public void finishCurrentPage(INativeContext context, JSONObject param) {
        // Any exception from finish is logged and swallowed, and a null context or activity
        // returns quietly; JS gets no reply in any case because the method is void.
        try {
            if (null == context || null == context.getActivity()) {
                return;
            }
            context.getActivity().finish();
        } catch (Exception e) {
            Logger.e(TAG, "js 关闭当前页面失败-----------------------");
        }
    }

    /**
     * js样例
     *  发起系统级通知所需要传入的参数
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: title       v:通知标题
     *              message     v:通知信息
     *  @return  成功或失败的协议消息
     */
    @JsMethod(sync = true)
    public String showNotification(INativeContext context, JSONObject param) {
        if (param == null) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }

        String strTitle = param.optString("title");
        String strMessage = param.optString("message");

        if (TextUtils.isEmpty(strTitle)) {
            return ProtocolUtils.getErrorMessage(false, "title param  is null");
        }

        if (TextUtils.isEmpty(strMessage)) {
            return ProtocolUtils.getErrorMessage(false, "message param  is null");
        }

        // Tapping the notification broadcasts this action to
        // AppFactoryJsNotificationBroadcastReceiver, which starts the app if it is not in the
        // foreground.
        Intent intent = new Intent(context.getContext(), AppFactoryJsNotificationBroadcastReceiver.class);
        intent.setAction("appfactory_js_notification");
        // FLAG_CANCEL_CURRENT cancels any pending intent left by an earlier call with the same
        // request code 0 and intent, then creates a fresh one.
        PendingIntent pi = PendingIntent.getBroadcast(context.getContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // 设置通知小图标
        int iconID = R.drawable.ic_launcher;
        // A non-empty "notice" environment value switches the small icon from the launcher icon to
        // the dedicated notification drawable.
        String noticeImage = AppFactory.instance().getEnvironment("notice");
        if (!TextUtils.isEmpty(noticeImage)) {
            iconID = R.drawable.android_notice;
        }
        Notification.Builder mBuilder = new Notification.Builder(context.getContext()).setSmallIcon(iconID)
                .setTicker(strTitle).setContentTitle(strTitle).setContentText(strMessage).setContentIntent(pi);
        // The flags field is overwritten with FLAG_AUTO_CANCEL so a tap dismisses the
        // notification, and the icon is set again directly on the built object.
        Notification n = mBuilder.getNotification();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.icon = iconID;
        NotificationManager mNotificationManager = (NotificationManager) context.getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);

        // The id is always 1, so each new notification replaces the one shown by the previous call
        // instead of stacking.
        mNotificationManager.notify(1, n);

        return ProtocolUtils.getSuccessMessage(true);
    }

    /**
     * js样例
     *  获取组件模块的基础配置
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: null 
     *  @return  配置的js字符串，获取不到时为 "{}"
     */
    @JsMethod(sync = true)
    public String getComponentConfig(INativeContext context, JSONObject param) {
        // "{}" is returned on every early exit, so the JS side can still parse the result as an
        // empty object.
        String retJsStr = "{}";
        if (null == context) {
            Logger.w(TAG, "param  context is null");
            return retJsStr;
        }

        // The component id comes from the native context's "component_id" value, not from param;
        // param is not read by this method.
        String componentId = "" + context.getValue("component_id");

        if ((null == componentId) || (componentId.trim().length() == 0)) {
            Logger.w(TAG, "组件id 是 null");
            return retJsStr;
        }

        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (null == iConfigManager) {
            Logger.w(TAG, "iConfigManager is null");
            return retJsStr;
        }
        // Component configuration is looked up by that context-supplied id; getServiceConfig below
        // follows the same steps but asks for the service bean.
        IConfigBean iConfigBean = iConfigManager.getComponentConfigBean(componentId);
        if (null == iConfigBean) {
            Logger.w(TAG, "iConfigBean is null");
            return retJsStr;
        }

        retJsStr = iConfigBean.toJsString();
        return retJsStr;
    }

    /**
     * js样例
     *  获取组件模块的服务配置
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: null 
     *  @return  配置的js字符串，获取不到时为 "{}"
     */
    @JsMethod(sync = true)
    public String getServiceConfig(INativeContext context, JSONObject param) {
        String retJsStr = "{}";
        if (null == context) {
            Logger.w(TAG, "param  context is null");
            return retJsStr;
        }

        String componentId = "" + context.getValue("component_id");

        if ((null == componentId) || (componentId.trim().length() == 0)) {
            Logger.w(TAG, "组件id 是 null");
            return retJsStr;
        }

        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (null == iConfigManager) {
            Logger.w(TAG, "iConfigManager is null");
            return retJsStr;
        }

        // Only the bean lookup differs from getComponentConfig: the service bean for the same
        // context-supplied component id.
        IConfigBean iConfigBean = iConfigManager.getServiceBean(componentId);
        if (null == iConfigBean) {
            Logger.w(TAG, "iConfigBean is null");
            return retJsStr;
        }

        retJsStr = iConfigBean.toJsString();
        return retJsStr;
    }

    /**
     * js样例
     *  获取当前页面的配置
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: pageId 
     *  @return  配置的js字符串，获取不到时为 "{}"
     */
    @JsMethod(sync = true)
    public String getPageConfig(INativeContext context, JSONObject param) {
        // Delegates with key "pageId" and isComponent false, so the id is read from param and
        // resolved through getPageConfigBean.
        return getConfigJsStr(context, param, "pageId", false);
    }

    // get component page params from js
    private String getConfigJsStr(INativeContext context, JSONObject param, String paramKey, boolean isComponent) {
        // Shared lookup: paramKey names the param field that holds the id, and isComponent selects
        // the component or the page config bean. A missing context, param, id, manager or bean
        // each yields "{}".
        String retJsStr = "{}";
        if (null == context) {
            Logger.w(TAG, "param  context is null");
            return retJsStr;
        }

        if (null == param) {
            Logger.w(TAG, "param JSONObject is null");
            return retJsStr;
        }

        String pageId = param.optString(paramKey);

        if (TextUtils.isEmpty(pageId)) {
            Logger.w(TAG, "param " + paramKey + " is null");
            return retJsStr;
        }

        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (null == iConfigManager) {
            Logger.w(TAG, "iConfigManager is null");
            return retJsStr;
        }
        IConfigBean iConfigBean = null;
        // Only getPageConfig calls this helper, with false, so the page branch below is the one
        // taken from the shown code.
        if (isComponent) {
            iConfigBean = iConfigManager.getComponentConfigBean(pageId);
        } else {
            iConfigBean = iConfigManager.getPageConfigBean(pageId);
        }

        if (null == iConfigBean) {
            Logger.w(TAG, "iConfigBean is null");
            return retJsStr;
        }

        retJsStr = iConfigBean.toJsString();
        return retJsStr;
    }

    /**
     * js样例
     *  是否显示导航栏
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: display 
     *  @return  无返回
     */
    @JsMethod(sync = true)
    public void navigationBar(INativeContext context, JSONObject param) {
        if (null == context) {
            Logger.w(TAG, "param context is null");
            return;
        }

        if (null == param) {
            Logger.w(TAG, "param JSONObject is null");
            return;
        }
        // optBoolean yields false when "display" is absent, so a call without the key passes false
        // to setNavigationBar.
        boolean display = param.optBoolean("display");

        // Hosts that do not implement INavigationBarInterface are left unchanged, and nothing is
        // reported back.
        if (context.getContext() instanceof INavigationBarInterface) {
            INavigationBarInterface webViewImp = (INavigationBarInterface) context.getContext();
            webViewImp.setNavigationBar(display);
        }

    }

    /**
     * js样例
     *  菜单项显隐控制
     *  @param   context      目标页面context对象
     *  @param   param 
     *            整个参数交给当前页面处理
     *  @return  无返回
     */
    @JsMethod(sync = true)
    public void setMenuVisible(INativeContext context, JSONObject param) {
        if (null == context) {
            Logger.w(TAG, "param context is null");
            return;
        }

        if (null == param) {
            Logger.w(TAG, "param JSONObject is null");
            return;
        }

        if (context.getContext() instanceof INavigationBarInterface) {
            INavigationBarInterface webViewImp = (INavigationBarInterface) context.getContext();
            // The whole param object is forwarded; the host page decides which keys it reads.
            webViewImp.setMenuVisible(param);
        }
    }

    /**
     * js样例
     *  获取当前页面所有按钮和菜单项
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: 无需参数
     *  @return  当前页面提供的按钮和菜单项数据，获取不到时为 "{}"
     */
    @JsMethod(sync = true)
    public String getNavigationBarMenus(INativeContext context, JSONObject param) {
        String retJsStr = "{}";
        if (null == context) {
            Logger.w(TAG, "param context is null");
            return retJsStr;
        }

        // param must be non-null even though nothing in it is read; without it the result is "{}".
        if (null == param) {
            Logger.w(TAG, "param JSONObject is null");
            return retJsStr;
        }

        if (context.getContext() instanceof INavigationBarInterface) {
            INavigationBarInterface webViewImp = (INavigationBarInterface) context.getContext();
            // The host's own string replaces "{}"; the JS side receives whatever the page returns
            // here.
            retJsStr = webViewImp.getNavigationBarMenus();
        }
        return retJsStr;
    }
    
    /**
     * js样例
     *  设置应用皮肤
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: path 值为path相对于data_path路径的相对路径，为空时恢复默认皮肤
     */
    @JsMethod(sync = false)
    public void setApplicationSkin(final INativeContext nativeContext, JSONObject param) {
    	try {
	    	// getString throws JSONException when "path" is missing; the first catch below then
	    	// reports failure through fail.
	    	final String relativePath = param.getString("path");
	    	String rootPath = (String) nativeContext.getValue("data_path");
	    	// For example, data_path "/data/app" and path "skin/blue" give "/data/app/skin/blue".
	    	final String path = rootPath + File.separator + relativePath;
	    	// An empty relative path skips the containment check because it selects the
	    	// default-skin branch. Otherwise the canonical target must lie under data_path, so a
	    	// value such as "../other" is rejected with fail.
	    	if (!TextUtils.isEmpty(relativePath) && !isInsideFolder(rootPath + File.separator, path)) {
	    		Logger.w(TAG, "skin path is outside data_path: " + relativePath);
	    		nativeContext.fail("");
	    		return;
	    	}
	    	// Skin loading is posted to the main looper; the reply to JS comes later from the
	    	// loader listener, not from this method.
	    	Handler handler = new Handler(nativeContext.getContext().getMainLooper());
	    	handler.post(new Runnable() {
				@Override
				public void run() {
			    	ILoaderListener loaderListener = new ILoaderListener() {
						@Override
						public void onStart() {
							// Nothing is reported at start; only onSuccess or onFailed sends the
							// asynchronous reply.
							;
						}
						
						@Override
						public void onSuccess() {
							nativeContext.success(new JSONObject());
						}
						
						@Override
						public void onFailed() {
							nativeContext.fail("");
						}
					};
					// An empty path restores the default skin; any other path loads the skin found
					// at the combined data_path location.
					if (TextUtils.isEmpty(relativePath)) {
						Skin.restore(nativeContext.getContext(), loaderListener);
					} else {
						Skin.changeSkin(nativeContext.getContext(), path, loaderListener);
					}
				}
			});
    	} catch (JSONException e) {
    		Logger.e(AppFactoryJsInterfaceImp.class, "setApplicationSkin param error, param: " + param.toString());
			e.printStackTrace();
			nativeContext.fail("");
    	} catch (IOException e) {
    		Logger.e(AppFactoryJsInterfaceImp.class, "setApplicationSkin path error, param: " + param.toString());
    		nativeContext.fail("");
    	}
    }

    // whether path resolves to a location inside basePath
    private static boolean isInsideFolder(String basePath, String path) throws IOException {
        // Canonical forms resolve "." and ".." segments before the prefix test. Adding a trailing
        // separator stops a sibling folder from matching: base "/data/app" becomes "/data/app/",
        // so "/data/app2/x" is rejected while "/data/app/x" passes.
        String base = new File(basePath).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.startsWith(base);
    }

    /**
     * js样例
     *  获取剪切板内容
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: 无需参数 
     *  @return  剪切板里面的文字内容，没有时为 null
     */
    @JsMethod(sync = true)
    public String getClipboardValue(INativeContext context, JSONObject param) {
        String retJsStr = null;
        if (null == context) {
            Logger.w(TAG, "param context is null");
            return retJsStr;
        }

        if (null == param) {
            Logger.w(TAG, "param JSONObject is null");
            return retJsStr;
        }

        // Only the first clip item is read. An empty or non-text first item leaves the result
        // null, the same value returned when arguments are missing.
        ClipboardManager clipboard = (ClipboardManager) context.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = clipboard.getPrimaryClip();

        if (data != null) {
            ClipData.Item itemStr = data.getItemAt(0);
            if (itemStr != null) {
                CharSequence chaS = itemStr.getText();
                if (!TextUtils.isEmpty(chaS)) {
                    retJsStr = chaS.toString();
                }
            }
        }

        return retJsStr;
    }

    /**
     * js样例
     *  获取当前客户端语言type
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: 无需参数 
     *  @return  当前客户端语言type，参数为空时为 null
     */
    @JsMethod(sync = true)
    public String getLanguageType(INativeContext context, JSONObject param) {
        String retJsStr = null;
        if (null == context) {
            Logger.w(TAG, "param context is null");
            return retJsStr;
        }

        if (null == param) {
            Logger.w(TAG, "param JSONObject is null");
            return retJsStr;
        }

        // The language type comes straight from AppFactory; param is only required to be non-null.
        retJsStr = AppFactory.instance().getAppLanguageType();

        return retJsStr;
    }

    /**
     * js样例
     *  注册菜单
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: id 
     *            title
     *            icon_name
     *            click_event_name
     *            register_button
     *            extend_message
     */
    @JsMethod(sync = false)
    public void registerWebviewMenu(INativeContext context, JSONObject param) {

        // initMenuBean checks the required fields and resolves the icon drawable; a null result
        // fails the call before anything is registered.
        MenuBean menuBean = initMenuBean(context.getContext(), param);

        if (null == menuBean) {
            context.fail(FAILURE);
            return;
        }

        String register_type = null;

        try {
            // register_button is optional. When it is missing, the type stays null and is still
            // put into the map given to the activity.
            register_type = param.get("register_button").toString();
        } catch (JSONException e1) {
            Logger.w(TAG, "前端没有传 register_button 值");
        }

        // An id already known to JsBridgeManager is rejected before any registration step runs.
        IWebViewMenuItem menuItem = JsBridgeManager.getInstance().getExtendMenu(menuBean.getMenuId());
        if (null != menuItem) {
            Logger.e(TAG, "菜单列表中存在相同id的菜单项！");
            context.fail(FAILURE);
        } else {

            // The menu is stored in JsBridgeManager first, then the activity is asked to show it;
            // each step reports failure on its own.
            if (JsBridgeManager.getInstance().regiesterMenu(menuBean)) {

                Map<String, String> registerMap = new HashMap<String, String>();
                // The activity's registerMenu receives only these two entries, "key_menu_id" and
                // "type", not the full bean.
                registerMap.put("key_menu_id", menuBean.getMenuId());
                registerMap.put("type", register_type);

                if (context.getActivity().registerMenu(registerMap)) {
                    context.success(SUCCESS);
                } else {
                    Logger.e(TAG, "注册菜单项失败，传入的菜单信息为空！");
                    context.fail(FAILURE);
                }

            } else {
                Logger.e(TAG, "往JsBridgeManager中注册menu失败！");
                context.fail(FAILURE);
            }
        }

    }

    /**
     * 构造菜单对象
     * 
     * @param context 用于查找菜单图标资源
     * @param param js传入的菜单参数
     * @return 菜单对象，参数缺失或图标找不到时为 null
     */
    public MenuBean initMenuBean(Context context, JSONObject param) {

        String extend_message = null;

        String id = null;
        String title = null;
        String icon_name = null;
        String click_event_name = null;
        try {
            // param.get throws JSONException for a missing key, so any absent required field
            // returns null. Values go through toString, so a numeric id such as 5 becomes "5".
            id = param.get("id").toString();
            title = param.get("title").toString();
            icon_name = param.get("icon_name").toString();
            click_event_name = param.get("click_event_name").toString();
        } catch (JSONException e) {
            Logger.e(TAG, "获取不到js传来的json值" + e.getMessage());
            return null;
        }

        // 非必传参数
        try {
            // Optional field; when absent, extend_message stays null on the bean.
            extend_message = param.get("extend_message").toString();
        } catch (JSONException e) {
            Logger.w(TAG, "前端没有传 extend_message 值");
        }

        // Present but blank values, for example a title of "  ", are also rejected through
        // isEmpty.
        if (isEmpty(id) || isEmpty(title) || isEmpty(icon_name) || isEmpty(click_event_name)) {
            Logger.e(TAG, "id / title / icon_name / click_event_name 不能为空！");
            return null;
        }

        // icon_name is looked up as a drawable in the app package. getIdentifier returns 0 when no
        // match exists, and getDrawable then throws NotFoundException, which returns null below.
        int identifier = context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName());
        Drawable icon;
        try {
            icon = context.getResources().getDrawable(identifier);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "自定义菜单的 icon_name （图片）没有找到！" + e.getMessage());
            return null;
        }

        // menu_id, title, icon_name, callback_function_name, extend_message
        // 存储到JsbridgeManager中
        MenuBean extendMenu = new MenuBean();
        extendMenu.setMenuId(id);
        extendMenu.setMenuName(title);
        extendMenu.setMenuIcon(icon);
        extendMenu.setOnClickEventName(click_event_name);
        extendMenu.setExtendMsg(extend_message);

        return extendMenu;
    }

    /**
     * Returns true for null, empty or whitespace-only text; for example, "  " gives true and "a"
     * gives false.
     */
    public boolean isEmpty(String str) {
        return (null == str || str.trim().length() == 0) ? true : false;
    }

    /**
     * js样例
     *  解注册菜单 
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: id 
     */
    @JsMethod(sync = false)
    public void unRegisterWebviewMenu(INativeContext context, JSONObject param) {
        String id = null;
        try {
            // A missing "id" fails the call immediately.
            id = param.get("id").toString();
        } catch (JSONException e) {
            Logger.e(TAG, "获取不到js传来的json值" + e.getMessage());
            context.fail(FAILURE);
            return;
        }

        // This lookup and the reply below only run once the id has been read.
        IWebViewMenuItem menuItem = JsBridgeManager.getInstance().getExtendMenu(id);
        if (null == menuItem) {
            Logger.e(TAG, "菜单列表不存在该id的菜单项！");
            context.fail(FAILURE);
        } else {
            // The activity performs the removal; the JsBridgeManager lookup above only gates
            // whether it is attempted.
            if (context.getActivity().unRegisterMenu(id)) {
                context.success(SUCCESS);
            } else {
                // When the activity refuses to unregister, the reply goes out through fail.
                context.fail(FAILURE);
            }
        }

    }

    /**
     * js样例
     *  设置导航栏样式(setNavigationBarAppearance)
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: text_color 
     *            k: background_color 
     */
    @JsMethod(sync = false)
    public void setNavigationBarAppearance(final INativeContext context, JSONObject param) {

        // Without a context there is nothing to reply through, so that case is only logged.
        if (null == context || null == param) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            if (null != context) {
                context.fail(FAILURE);
            }
            return;
        }

        try {
            // 导航栏文本颜色
        	int text_color = 0; 
            // Both colours are optional, and a missing one is sent as 0. Color.parseColor accepts
            // forms such as "#RRGGBB", so "#FF0000" gives 0xFFFF0000. Unparsable text throws
            // IllegalArgumentException, which is caught below and fails the call.
            String TextColor = param.optString(TEXT_COLOR);
            if (!TextUtils.isEmpty(TextColor)) {
                text_color = Color.parseColor(TextColor);
            }
            // 导航栏背景色
            int background_color = 0;
            String background = param.optString(BACKGROUND_COLOR);
            if (!TextUtils.isEmpty(background)) {
                background_color = Color.parseColor(background);
            }

            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(TEXT_COLOR, text_color);
            jsonObject.put(BACKGROUND_COLOR, background_color);

            Context realContext = context.getContext();
            // Only a WebViewActivity host is restyled, on its UI thread. success is sent right
            // after posting, before the update runs, and is sent for other hosts too.
            if (realContext instanceof WebViewActivity) {
            	final WebViewActivity ac = (WebViewActivity) realContext;
            	ac.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ac.setNavigationBarAppearance(jsonObject);
					}
				});
                
            }

            context.success(SUCCESS);
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, e.getMessage());
            context.fail(FAILURE);
            return;
        } catch (JSONException e) {
            Logger.w(TAG, e.getMessage());
            e.printStackTrace();
            return;
        }

    }

    /**
     * js样例
     *  获取应用版本信息
     *  @param   context      目标页面context对象
     *  @param   param 
     *            k: null
     *  @return
     *              {
     *                  "code":1212, //版本code
     *           &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;
     *                  "name":"1.2.1.2"//版本名字
     *          &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;
     *                  
     *             }
     */
    @JsMethod(sync = true)
    public String getApplicationVersion(INativeContext context, JSONObject param) {
        // Both context and param must be non-null; otherwise the method logs and returns null.
        if (null != context && null != param) {

            try {
                PackageInfo pinfo = context.getContext().getPackageManager()
                        .getPackageInfo(context.getContext().getPackageName(), 0);
                String versionname = pinfo.versionName;
                int versioncode = pinfo.versionCode;
                String str = "{\"code\":" + versioncode + ",\"name\":" + "\"" + versionname + "\"" + "}";
                return str;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, e.getMessage());
            }

        } else {
            Logger.w(TAG, ERROR_CONTENT_PARA);
        }
        // null covers both missing arguments and a failed package lookup.
        return null;
    }
}
