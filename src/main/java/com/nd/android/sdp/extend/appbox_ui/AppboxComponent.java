/*
 * Plugs the app box into the app factory. After init it reads this component's service config to
 * set up AppManager and PageManager, copies two properties into static fields, and registers a
 * cache-info event. goPage and getPage route only the list page name to AppboxActivity.
 * receiveEvent answers the cache-info event with the image cache path as JSON. Async init
 * registers a JavaScript bridge for social interaction. Login and logout events notify listeners
 * or close tracked activities. The static fields hold their defaults until afterInit runs.
 */
package com.nd.android.sdp.extend.appbox_ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.appbox.AppManager;
import com.nd.android.cmtirt.CmtIrtForJs;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.pagesdk.PageManager;
import com.nd.android.sdp.extend.appbox_ui.activity.AppboxActivity;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityStack2;
import utils.UrlBuilder;
import utils.WebPageLauncher;
import utils.login.LoginListenerManager;

public class AppboxComponent extends ComponentBase {

    /**
     * The same id is also written as a literal in the registerEvent call in afterInit, so a change
     * here must be made there too.
     */
    public static final String APPBOX_COMPONENT_ID = "com.nd.social.appbox";
    private static final String APPBOX_LIST_PAGE_NAME  = "appboxList";

    /**
     * Used as both the event name and the method name when registering, so receiveEvent sees this
     * value as methodName.
     */
    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
    /**
     * Values placed in the "type" field of each cache item. receiveEvent emits only TYPE_IMAGE.
     */
    private static final int TYPE_DB = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_CACHE_FILE = 3;
    private static final int TYPE_CONTACT_FILE = 4;


    private static final String TAG = "AppboxComponent";
    /**
     * Stays true until afterInit overwrites it from the "showSearchBar" property.
     */
    public static boolean sShowSearchBar = true;
    /**
     * Gates only the page-name logging in goPage and getPage. receiveEvent logs regardless.
     */
    public static boolean isDebug = true;
    /**
     * Empty until afterInit reads the "applist_extern_webviewpage" property.
     */
    public static String APPLIST_EXTERN_WEBVIEWPAGE = "";

    /**
     * 登录事件通知监听key
     */
    public final static String LOGIN_LISTENER_KEY = "appbox_login_listener";

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();
        getEnvironment();
        // getServerUrl can return null when the service bean lacks the key, or "" when there is no
        // config manager or bean, so initConfig may receive either.
        AppManager.getInstance().initConfig(this.getContext(),
                getServerUrl("applist_url"));
        sShowSearchBar = getPropertyBool("showSearchBar", true);
        APPLIST_EXTERN_WEBVIEWPAGE =  getProperty("applist_extern_webviewpage", "");
        PageManager.getInstance().iniConfig(this.getContext(),
                getServerUrl("mypage_url"));

        AppFactory.instance().registerEvent(SdkManager.sharedManager().getApp(),
                EVENT_GET_CACHE_INFO, "com.nd.social.appbox", EVENT_GET_CACHE_INFO, true);

        // The returned instance is not kept; the call is made only for its effect.
        LoginListenerManager.getInstance();

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

        String pageName = pageUri.getPageName();
        if(isDebug){
            Logger.i(TAG, "goPage: " + pageName);
        }

        // Any other page name is silently ignored. The activity is always asked to show its back
        // button.
        if (APPBOX_LIST_PAGE_NAME.equals(pageName)) {
            Intent intent = new Intent(context, AppboxActivity.class);
            intent.putExtra("show_back_button", true);
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {

        String pageName = pageUri.getPageName();
        if(isDebug){
            Logger.i(TAG, "getPage: " + pageName);
        }

        if (APPBOX_LIST_PAGE_NAME.equals(pageName)) {
            return new PageWrapper(AppboxActivity.class.getName());
        }
        // Null is returned for every page name except the list page.
        return null;
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        Logger.i(TAG, "receiveEvent: methodName:" + methodName);
        try {
            // For example, the result maps "cache_info" to [{"type":2,"paths":["<image cache
            // dir>"]}], one object per cache item.
            if(methodName.equals(EVENT_GET_CACHE_INFO)) {
                List<AppboxCacheItem> cacheItemList = new ArrayList<>();
                // Produces the same directory that AppboxConfig uses for its disk cache, as a path
                // string.
                cacheItemList.add(new AppboxCacheItem(TYPE_IMAGE, AppboxConfig.getCacheImageFilePath().toString()));

                JSONArray cacheItemArray = new JSONArray();
                int size = cacheItemList.size();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", cacheItemList.get(i).type);

                    JSONArray paths = new JSONArray();
                    List<String> pathList = cacheItemList.get(i).paths;
                    int jSize = pathList.size();
                    for (int j = 0; j < jSize; j++) {
                        paths.put(pathList.get(j));
                    }
                    jsonObject.put("paths", paths);
                    cacheItemArray.put(jsonObject);
                }
                MapScriptable argument = new MapScriptable();
                argument.put("cache_info", cacheItemArray);
                return argument;
            }
        } catch (JSONException e) {
            // On a JSONException the trace is printed and control falls through to the base
            // handler, the same as for an unrecognised method name.
            e.printStackTrace();
        }
        return super.receiveEvent(context, methodName, param);
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();

        // The anonymous config answers at call time, so the uid and URL reflect the state when
        // CmtIrtForJs asks, not when the bridge is registered.
        WebPageLauncher.registerJsBridge(
                AppFactory.instance().getApplicationContext(),
                "social.interaction",
                new CmtIrtForJs(
                        new ICmtIrtConfigInterface() {
                            @Override
                            public long getCurrentUid() {
                                return AppUtil.getUid();
                            }

                            @Override
                            public String getCmtIrtUrl() {
                                // Builds the interaction service URL for the current environment
                                // with the "v0.1/" version path.
                                return UrlBuilder.buildUrl(
                                        "interaction",
                                        AppboxComponent.this.getEnvironment(),
                                        "v0.1/");
                            }
                        }));
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        // The base logout handling runs first, then every activity tracked by ActivityStack2 is
        // finished.
        ActivityStack2.finishAll();
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        // Listeners registered under LOGIN_LISTENER_KEY are notified before the base login
        // handling runs.
        LoginListenerManager.getInstance().notifyLogin(LOGIN_LISTENER_KEY);
        super.loginInEvent(param);
    }

    /**
     *
     * @param serverKey 服务器的key
     * @return 服务器的host
     */
    private String getServerUrl(String serverKey) {
        // A null or empty key returns "" without touching the config manager.
        if (TextUtils.isEmpty(serverKey)) {
            return "";
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        if (configManager != null) {
            IConfigBean localConfigBean = configManager.getServiceBean(getId());
            if (localConfigBean != null) {
                // Returns null, not "", when the bean has no value for the key.
                return localConfigBean.getProperty(serverKey, null);
            }
        }
        return "";
    }

    /**
     * Pairs one type code with its paths. The constructor seeds the list with exactly one path.
     */
    private static class AppboxCacheItem {
        public int type;
        public List<String> paths;

        public AppboxCacheItem(int type, String path) {
            this.type = type;
            paths = new ArrayList<>();
            paths.add(path);
        }
    }
}
