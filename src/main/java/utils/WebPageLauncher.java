/*
 * Opens in-app pages through AppFactory and registers menus and JS bridges with it. Each openPage
 * overload fills in defaults and ends in the nine-argument one. That overload skips a null context
 * or empty url and otherwise hands the result of buildPageUrl to AppFactory.goPage. buildPageUrl
 * appends title, menu, bubble-button and left-button query parameters with the right separator,
 * then can run UrlMacroparameterUtils macro replacement on the whole URL. The menu and bridge
 * methods pack their values into a MapScriptable and send it as a named AppFactory event.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.commonResource.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import utils.urlParam.UrlMacroparameterUtils;

/**
 * 通过AppFactory打开页面，并拼接标题、菜单、按钮等页面参数。
 */
public class WebPageLauncher {
    /**
     * Menu id that addRefreshMenu registers for the refresh entry.
     */
    public static final String DEFAULT_REFRESH_MENU_ID = "SOCIAL_DEFAULT_REFRESH_MENU_ID";

    /**
     * No bubble or left buttons and menus not forced off; macro replacement only as requested.
     */
    public static void openPage(Context context, String url, String title, String[] menuIds, boolean needDoMacroReplace, UrlMacroparameterUtils.MacroParams macroParams) {
        openPage(context, url, title, menuIds, false, null, null, needDoMacroReplace, macroParams);
    }

    /**
     * Nothing happens when context is null or url is empty.
     */
    public static void openPage(Context context, String url, String title, String[] menuIds, boolean menuForceNone, String[] btnIds, String leftBtn, boolean needDoMacroReplace, UrlMacroparameterUtils.MacroParams macroParams) {
        if (context != null && !TextUtils.isEmpty(url)) {
            AppFactory.instance().goPage(context, buildPageUrl(url, title, menuIds, menuForceNone, btnIds, leftBtn, needDoMacroReplace, macroParams));
        }
    }

    /**
     *
     * @param url               页面路径
     * @param title             标题栏标题
     * @param menuIds           右侧按钮id列表
     * @param menuForceNone     是否强制不显示右侧按钮
     * @param btnIds            右侧气泡按钮
     * @param leftBtn           左则返回按钮图标
     * @param needDoMacroReplace 是否需要做url宏替换
     * @param macroParams       宏替换参数
     * @return                  返回page url
     */
    public static String buildPageUrl(String url, String title, String[] menuIds, boolean menuForceNone, String[] btnIds, String leftBtn, boolean needDoMacroReplace, UrlMacroparameterUtils.MacroParams macroParams) {
        // hasWenhao records whether the URL already has a query, so the first added parameter uses
        // '?' and the rest use '&'. Values are appended as given. For example, url "page", title
        // "T" and menuIds {"a","b"} give "page?_maf_webview_title=T&_maf_menu_ids=a,b". A url
        // already holding "?x=1" gets "&" before the title.
        StringBuilder builderUrl = new StringBuilder(url);
        boolean hasWenhao = (-1 != url.indexOf("?"));

        if (!TextUtils.isEmpty(title)) {
            if (hasWenhao)
                builderUrl.append("&");
            else {
                builderUrl.append("?");
                hasWenhao = true;
            }
            builderUrl.append("_maf_webview_title").append("=").append(title);
        }

        // menuForceNone wins over menuIds: the menu parameter becomes "none" and any ids are
        // ignored.
        if (menuForceNone) {
            if (hasWenhao)
                builderUrl.append("&");
            else {
                builderUrl.append("?");
                hasWenhao = true;
            }
            builderUrl.append("_maf_menu_ids").append("=").append("none");
        } else if (menuIds != null && menuIds.length > 0) {
            if (hasWenhao)
                builderUrl.append("&");
            else {
                builderUrl.append("?");
                hasWenhao = true;
            }
            // The remaining ids follow the first, each after a comma.
            builderUrl.append("_maf_menu_ids").append("=").append(menuIds[0]);
            int l = menuIds.length;
            int i = 1;
            for (; i < l; i++) {
                builderUrl.append(",").append(menuIds[i]);
            }
        }

        // 添加右侧气泡按钮
        if (btnIds != null && btnIds.length > 0) {
            if (hasWenhao) builderUrl.append("&");
            else {
                builderUrl.append("?");
                hasWenhao = true;
            }
            builderUrl.append("_maf_btn_ids").append("=").append(btnIds[0]);
            int l = btnIds.length;
            for (int i = 1; i < l; i++) {
                builderUrl.append(",").append(btnIds[i]);
            }
        }

        // 左则返回按钮图标
        if (!TextUtils.isEmpty(leftBtn)) {
            // This is the last parameter, so hasWenhao needs no update here.
            if (hasWenhao)
                builderUrl.append("&");
            else {
                builderUrl.append("?");
            }
            builderUrl.append("_maf_left_button").append("=").append(leftBtn);
        }

        // Macro replacement runs on the finished URL, added parameters included; when
        // needDoMacroReplace is false, macroParams is not used.
        return needDoMacroReplace ? UrlMacroparameterUtils.replaceUrlMacros(builderUrl.toString(), macroParams) : builderUrl.toString();
    }

    /**
     * Same as the full buildPageUrl without macro replacement.
     */
    public static String buildPageUrl(String url, String title, String[] menuIds, boolean menuForceNone, String[] btnIds, String leftBtn) {
        return buildPageUrl(url, title, menuIds, menuForceNone, btnIds, leftBtn, false, null);
    }

    /**
     * 打开Page，不带标题.
     *
     * @param context
     * @param url     页面url
     */
    public static void openPage(Context context, String url) {
        // buildPageUrl skips the empty title, so no title parameter is added.
        openPage(context, url, "");
    }

    /**
     * 打开Page，带标题.
     *
     * @param context
     * @param url     页面url
     * @param title   页面标题栏标题
     */
    public static void openPage(Context context, String url, String title) {
        openPage(context, url, title, null);
    }

    /**
     * 打开Page，不带标题，带右侧按钮id数组.
     *
     * @param context
     * @param url      页面url
     * @param menuIds  页面右侧按钮id数组
     */
    public static void openPage(Context context, String url, String[] menuIds) {
        openPage(context, url, "", menuIds);
    }

    /**
     *
     * @param context
     * @param url       页面url
     * @param title     页面标题栏标题
     * @param menuIds   页面右侧按钮id数组
     */
    public static void openPage(Context context, String url, String title, String[] menuIds) {
        // Resolves to the six-argument overload that takes needDoMacroReplace, here false with no
        // macro parameters.
        openPage(context, url, title, menuIds, false, null);
    }

    public static void openPage(Context context, String url, String title, String[] menuIds, String[] btnIds) {
        openPage(context, url, title, menuIds, false, btnIds, null, false, null);
    }

    /**
     *
     * @param context
     * @param url           页面url
     * @param title         页面标题栏标题
     * @param menuForceNone 是否强制不显示右侧按钮
     * @param btnIds        右侧气泡按钮
     * @param leftBtn       左则返回按钮图标
     */
    public static void openPage(Context context, String url, String title, boolean menuForceNone, String[] btnIds, String leftBtn) {
        // menuIds are null here, so only menuForceNone decides whether a menu parameter is added.
        openPage(context, url, title, null, menuForceNone, btnIds, leftBtn, false, null);
    }

    /**
     * 增加刷新菜单
     */
    public static void addRefreshMenu(Context ctx) {
        // Registers a menu entry labelled with the common_refresh string whose click fires the
        // reload event name; a null context does nothing.
        if (ctx != null) {
            MapScriptable params = new MapScriptable();
            params.put("key_menu_id", DEFAULT_REFRESH_MENU_ID);
            params.put("key_menu_name", ctx.getString(R.string.common_refresh));
            params.put("key_menu_click_event_name", "appfactory_webcom_reload_event_name");
            AppFactory.instance().triggerEvent(ctx, "event_register_appfactory_menu", params);
        }
    }

    /**
     * Like addRefreshMenu, but with a caller-chosen id, name and click event, plus an icon loaded
     * from drawableId.
     */
    public static void addMenu(Context ctx, String menuId, String menuName, String eventName, int drawableId) {
        if (ctx != null) {
            MapScriptable params = new MapScriptable();
            params.put("key_menu_id", menuId);
            params.put("key_menu_name", menuName);
            params.put("key_menu_click_event_name", eventName);
            params.put("key_menu_icon", ctx.getResources().getDrawable(drawableId));
            AppFactory.instance().triggerEvent(ctx, "event_register_appfactory_menu", params);
        }
    }

    /**
     * Sends bridgeObject and name to AppFactory in the jsbridge registration event.
     */
    public static void registerJsBridge(Context ctx, String name, Object bridgeObject) {
        MapScriptable params = new MapScriptable();
        params.put("key_js_object", bridgeObject);
        params.put("key_js_name", name);
        AppFactory.instance().triggerEvent(ctx, "event_register_appfactory_jsbridge", params);
    }
}
