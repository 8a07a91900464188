package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_collections.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class WebViewManager {
  public static final String PREFIX_HTTP = "http://";
  public static final String PREFIX_HTTPS = "https://";

  // 标题
  public static final String PARAM_WEBVIEW_TITLE = "_maf_webview_title=";
  // 左上角
  public static final String PARAM_LEFT_BUTTON = "_maf_left_button=";
  // 菜单
  public static final String PARAM_MENU_IDS = "_maf_menu_ids=";
  // 下载开始方法起
  public static final String PARAM_DOWNLOAD_EVENT_NAME = "_maf_down_start_event_name=";

  //关联刷新事件
  public static final String APPFACTORY_WEBCOM_RELOAD_EVENT_NAME = "appfactory_webcom_reload_event_name";

  //关联文件下载事件
  public static final String COLLECTION_WEB_URL_DOWNLOAD_EVENT_NAME = "collection_web_url_download_event_name";

  //复制
  public static final String EVENT_NAME_COPY = "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_COPY";

  //用浏览器打开
  public static final String EVENT_NAME_OPEN_WITH = "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH";

  // 菜单刷新
  public static final String MENU_ID_RELOAD = "collection_web_view_menu_reload";
  // 菜单复制
  public static final String MENU_ID_COPY = "collection_web_view_menu_copy";
  // 菜单用浏览器打开
  public static final String MENU_ID_OPEN_WITH = "collection_web_view_menu_open_with";

  //注册菜单的key键
  public static final String KEY_MENU_ID = "key_menu_id";
  /**
   * The registration maps below use KEY_MENU_ID, KEY_MENU_NAME and KEY_EVENT_NAME as their keys.
   */
  public static final String KEY_MENU_ICON = "key_menu_icon";
  public static final String KEY_MENU_NAME = "key_menu_name";
  public static final String KEY_EVENT_NAME = "key_menu_click_event_name";
  public static final String KEY_EXTEND_MSG = "key_menu_extend_message";
  public static final String KEY_CURRENT_URL = "key_current_url";
  //注册菜单的事件名
  public static final String EVENT_REGISTER_APPFACTORY_MENU = "event_register_appfactory_menu";

  public static void init(Context context){
    registMenu(context);
    registMenuEvent(context);
  }

  public static void openUrl(Context context , String url){
    // With no ids given, the default reload, copy and open-with entries are requested.
    openUrl(context , url , MENU_ID_RELOAD , MENU_ID_COPY , MENU_ID_OPEN_WITH);
  }

  /**
   * 打开WebView 默认有刷新、复制、用浏览器打开 功能
   * @param context
   * @param url
   * @param menuIDs 定义的menuID
   */
  public static void openUrl(Context context , String url , String... menuIDs){
    // A null context or an empty url makes the call a no-op.
    if (context == null || TextUtils.isEmpty(url)){
      return;
    }
    if (!(url.startsWith(PREFIX_HTTP) || url.startsWith(PREFIX_HTTPS))){
      //兼容比如：www.baidu.com这种格式
      url = PREFIX_HTTP + url;
    }
    String link = combineParams(url , menuIDs);
    AppFactory.instance().goPage(context , link);
  }


  /**
   * @param url
   * @param menuIDs
   * @return 拼接了菜单和下载事件参数的url
   */
  private static String combineParams(String url , String... menuIDs) {
    String link = "";

    if(TextUtils.isEmpty(url)) return link;

    link += url;

    link += generateMenuStr(link ,menuIDs);
    link += generateParams(link);

    return link;
  }

  private static String generateMenuStr(String url , String... menuIDs) {
    String firstMenuString = "";

    // With no ids the menu parameter is left out entirely, and the download parameter then opens
    // the query with '?'.
    if(TextUtils.isEmpty(url) || menuIDs == null || menuIDs.length == 0){
      return "";
    }

    String paramStr = "?";
    if(url.contains("?")){
      paramStr = "&";
    }
    StringBuilder stringBuilder = new StringBuilder(paramStr + PARAM_MENU_IDS);

    for (String id : menuIDs) {
      stringBuilder.insert(stringBuilder.length(), id + ",");
    }
    // Drops the comma left after the last id; at least one id was appended, because empty arrays
    // returned above.
    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());

    firstMenuString = stringBuilder.toString() ;
    return firstMenuString;
  }

  /**
   * 根据<b>url</b>生成对应的<b>参数</b>
   * <p/>
   * eg: ?_maf_down_start_event_name=collection_web_url_download_event_name
   *
   * @param url
   * @return
   */
  private static String generateParams(String url) {
    if (TextUtils.isEmpty(url))
      return "";

    StringBuilder paramsString = new StringBuilder();

    if (url.contains("?")) {
      paramsString.append("&");
    } else {
      paramsString.append("?");
    }

    paramsString.append(PARAM_DOWNLOAD_EVENT_NAME);
    paramsString.append(COLLECTION_WEB_URL_DOWNLOAD_EVENT_NAME);

    return paramsString.toString();
  }


  /**
   * Each entry holds an id matching the ids placed in the URL, a localized label and the event
   * fired on click; the reload entry uses APPFACTORY_WEBCOM_RELOAD_EVENT_NAME, which
   * registMenuEvent does not bind here.
   */
  private static void registMenu(Context context){
    //刷新
    MapScriptable menuReload = new MapScriptable();
    menuReload.put(KEY_MENU_ID, MENU_ID_RELOAD);
    menuReload.put(KEY_MENU_NAME, context.getString(R.string.collections_refresh));
    menuReload.put(KEY_EVENT_NAME, APPFACTORY_WEBCOM_RELOAD_EVENT_NAME);

    //复制
    MapScriptable menuCopy = new MapScriptable();
    menuCopy.put(KEY_MENU_ID, MENU_ID_COPY);
    menuCopy.put(KEY_MENU_NAME, context.getString(R.string.collections_copy_link));
    menuCopy.put(KEY_EVENT_NAME, EVENT_NAME_COPY);

    //用浏览器打开
    MapScriptable menuOpen = new MapScriptable();
    menuOpen.put(KEY_MENU_ID, MENU_ID_OPEN_WITH);
    menuOpen.put(KEY_MENU_NAME, context.getString(R.string.collections_open_with_browser));
    menuOpen.put(KEY_EVENT_NAME, EVENT_NAME_OPEN_WITH);

    AppFactory.instance().triggerEvent(context, EVENT_REGISTER_APPFACTORY_MENU, menuReload);
    AppFactory.instance().triggerEvent(context, EVENT_REGISTER_APPFACTORY_MENU, menuCopy);
    AppFactory.instance().triggerEvent(context, EVENT_REGISTER_APPFACTORY_MENU, menuOpen);


  }

  private static void registMenuEvent(Context context){
    // Binds the copy and open-with click events to handler methods named dealMenuCopy and
    // dealMenuOpenWith.
    AppFactory.instance().registerEvent(context , EVENT_NAME_COPY , "" , "dealMenuCopy" , true);
    AppFactory.instance().registerEvent(context , EVENT_NAME_OPEN_WITH , "" , "dealMenuOpenWith" , true);
  }
}
