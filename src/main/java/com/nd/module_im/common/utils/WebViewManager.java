/*
 * Opens web pages through AppFactory page navigation and registers the context-menu entries those
 * pages can show. openUrl normalizes the address, then combineParams appends a _maf_menu_ids list
 * built by generateMenuStr, followed by a download-event parameter from generateParams. Each of
 * these picks '?' or '&' according to what the string already holds. registMenu, run through init,
 * announces four menu descriptions whose ids match the default list openUrl passes, with click
 * event names taken from the constants here.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class WebViewManager {

    /**
     * Sent as the _maf_down_start_event_name value on every page opened here.
     */
    public static final String IM_WEB_URL_DOWNLOAD_EVENT_NAME = "im_web_url_download_event_name";
    public static final String EVENT_NAME_SHARE = "IM_WEB_VIEW_MENU_EVENT_NAME_SHARE";
    public static final String EVENT_NAME_COPY = "IM_WEB_VIEW_MENU_EVENT_NAME_COPY";
    public static final String EVENT_NAME_OPEN_WITH = "IM_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH";

    public static final String MENU_ID_RELOAD = "chat_web_view_menu_reload";
    public static final String MENU_ID_SHARE = "chat_web_view_menu_share";
    public static final String MENU_ID_COPY = "chat_web_view_menu_copy";
    public static final String MENU_ID_OPEN_WITH = "chat_web_view_menu_open_with";

    public static final String KEY_CURRENT_URL = "key_current_url";
    public static final String KEY_CURRENT_TITLE= "key_current_title";

    /**
     * Includes the '=' so that only the comma-joined ids follow it.
     */
    public static final String PARAM_MENU_IDS = "_maf_menu_ids=";
    public static final String PREFIX_HTTP = "http://";
    public static final String PREFIX_HTTPS = "https://";

    public static void init(Context context) {
        registMenu(context);
    }

    public static void openUrl(Context context, String url) {
        openUrl(context, url, MENU_ID_RELOAD, MENU_ID_SHARE, MENU_ID_COPY, MENU_ID_OPEN_WITH);
    }

    public static void openUrl(Context context, String url, String... menus) {
        // A null context or an empty url makes the call a no-op.
        if ( (context == null) || TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.startsWith(PREFIX_HTTP) && !url.startsWith(PREFIX_HTTPS)) {
            url = PREFIX_HTTP +url;
        }

        AppFactory.instance().goPage(context, combineParams(url, menus));
    }

    private static String combineParams(String url, String... menus) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        // Params are generated from the already extended string, so once the menu part has added
        // '?' the download parameter uses '&'. For url a with menus m1 and m2 the result is
        // a?_maf_menu_ids=m1,m2&_maf_down_start_event_name=im_web_url_download_event_name.
        sb.append(generateMenuStr(url, menus));
        sb.append(generateParams(sb.toString()));

        return sb.toString();
    }

    private static String generateMenuStr(String url, String... menus) {
        // With no menus the parameter is left out entirely, which also means the deletion below
        // always removes a comma.
        if ( TextUtils.isEmpty(url) || (menus == null) || (menus.length == 0)) {
            return "";
        }

        String splitFlag = "?";
        if (url.contains(splitFlag)) {
            splitFlag = "&";
        }

        StringBuilder sb = new StringBuilder(splitFlag + PARAM_MENU_IDS);
        for (String menu : menus) {
            // Ids are appended as given, without URL encoding, each followed by a comma.
            sb.insert(sb.length(), menu + ",");
        }

        // drop the trailing comma
        sb.delete(sb.length() - 1, sb.length());

        return sb.toString();
    }

    private static String generateParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // Any '?' anywhere, including one added with the menu list, switches the separator to '&'.
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("_maf_down_start_event_name=");
        sb.append(IM_WEB_URL_DOWNLOAD_EVENT_NAME);

        return sb.toString();
    }

    private static void registMenu(Context context) {
        // Each entry carries the menu id, its display name resolved now from context, the resource
        // id of that name and the event fired on click; context must be non-null because getString
        // is called on it.
        MapScriptable<String, Object> menuReload = new MapScriptable<>();
        menuReload.put("key_menu_id", MENU_ID_RELOAD);
        menuReload.put("key_menu_name", context.getString(R.string.im_chat_webview_activity_menu_reload));
        menuReload.put("key_menu_name_id", R.string.im_chat_webview_activity_menu_reload);
        // Reload fires a named AppFactory event instead of one of this class's event constants.
        menuReload.put("key_menu_click_event_name", "appfactory_webcom_reload_event_name");

        MapScriptable<String, Object> menuShare = new MapScriptable<>();
        menuShare.put("key_menu_id", MENU_ID_SHARE);
        menuShare.put("key_menu_name", context.getString(R.string.im_chat_webvie_activity_menu_share));
        menuShare.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_share);
        menuShare.put("key_menu_click_event_name", EVENT_NAME_SHARE);

        MapScriptable<String, Object> menuCopy = new MapScriptable<>();
        menuCopy.put("key_menu_id", MENU_ID_COPY);
        menuCopy.put("key_menu_name", context.getString(R.string.im_chat_webvie_activity_menu_copy_url));
        menuCopy.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_copy_url);
        menuCopy.put("key_menu_click_event_name", EVENT_NAME_COPY);

        MapScriptable<String, Object> menuOpen = new MapScriptable<>();
        menuOpen.put("key_menu_id", MENU_ID_OPEN_WITH);
        menuOpen.put("key_menu_name", context.getString(R.string.im_chat_webvie_activity_menu_open_with_browser));
        menuOpen.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_open_with_browser);
        menuOpen.put("key_menu_click_event_name", EVENT_NAME_OPEN_WITH);

        // Each description is sent separately through the same registration event, in the order
        // reload, share, copy, open-with.
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", menuReload);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", menuShare);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", menuCopy);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", menuOpen);
    }
}
