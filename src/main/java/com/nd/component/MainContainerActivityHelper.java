/*
 * Builds the tab-bar model for the main container and holds one device-specific font tweak.
 * getMainAcTabInfo picks a JSON array of tab entries, either the stored "show_items" string when
 * the main component enables self tabs or the page's configured "items". It turns each entry into
 * a PageUri with parameters and hands it to getTabItemInfo, which resolves the page through
 * AppFactory and fills a TabItemInfo. Entries that cannot be resolved are dropped, and an
 * unreadable source or an empty result ends in an IllegalArgumentException rather than an empty
 * tab bar.
 */
package com.nd.component;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nd.component.utils.MainComponentUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Tab主Activity处理器类
 */
public final class MainContainerActivityHelper {

    private static final String TAG = "MainContainerActivityHelper";

    private MainContainerActivityHelper() {
    }

    /**
     * Scales the given font size by 0.6 only on one device model running release "5.0"; for
     * example 20f becomes 12f there and stays 20f everywhere else.
     */
    public static float dealWithFontSize(float p) {

        String model = Build.MODEL;
        LogHandler.d(TAG, "MODEL = " + model);
        String version = Build.VERSION.RELEASE;
        LogHandler.d(TAG, "RELEASE = " + version);
        //特定机型 SM-N9008V 且系统版本为5.0时缩小字体
        if (model.equals("SM-N9008V") && version.equals("5.0")) {
            p *= 0.6f;
        }
        return p;
    }

    /**
     * 初始化Main的item
     *
     * @param context       上下文
     * @param sAssetsPrefix 用于错误信息的路径前缀
     * @param sPageId       页面的Id，非页面的url
     */
    public static ArrayList<TabItemInfo> getMainAcTabInfo(Context context, String sAssetsPrefix,
                                                          String sPageId) {
        JSONArray jsonArray = null;
        String data = null;

        MainComponent mainComponent = (MainComponent) AppFactory.instance()
                .getComponent(MainContainerConstant.KEY_MAIN_COMPONENT);
        // Stays false when the main component is not registered, so the configured items are used.
        boolean bIsOpenSelf = false;
        if (mainComponent != null) {
            bIsOpenSelf = mainComponent.getPropertyBool(MainContainerConstant.IS_OPEN_SELF_TAB, false);
        }
        if (bIsOpenSelf) {
            data = MainComponentUtils.getStringFromStorage(context, "show_items");
        }

        //从配置中获取所有的数据
        if (TextUtils.isEmpty(data)) {
            jsonArray = MainComponentUtils.getAllItemConfig(context, sPageId, "items");
        } else {
            try {
                jsonArray = new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray == null) {
            throw new IllegalArgumentException(sAssetsPrefix
                    + "/pages/pages.json 初始化的时候无法识别-------pageId " + sPageId + " data is " + data);
        }
        // Each entry's "page" value becomes the PageUri, its "param" object becomes the URI's
        // parameter map, and its "text", "image" and "image_selected" become the name and icons.
        ArrayList<TabItemInfo> mTabItemInfoListTemp = new ArrayList<TabItemInfo>();
        try {
            int len = 0;
            if (jsonArray.length() > Integer.MAX_VALUE) {
                len = Integer.MAX_VALUE;
            } else {
                len = jsonArray.length();
            }
            for (int i = 0; i < len; i++) {
                PageUri uri = new PageUri(jsonArray.getJSONObject(i).optString(MainContainerConstant.KEY_CONFIG_PAGE));
                Map<String, String> param = MainComponentUtils.parseParam(jsonArray.getJSONObject(i),
                        MainContainerConstant.KEY_CONFIG_PARAM);
                uri.setParam(param);
                TabItemInfo tabInfo = getTabItemInfo(
                        context,
                        jsonArray.getJSONObject(i).optString(MainContainerConstant.KEY_CONFIG_TEXT),
                        jsonArray.getJSONObject(i).optString(MainContainerConstant.KEY_CONFIG_IMAGE),
                        jsonArray.getJSONObject(i).optString(MainContainerConstant.KEY_CONFIG_IMAGE_SELECTED), uri);
                // A null from getTabItemInfo drops only that entry, so the result can hold fewer
                // tabs than the array has entries.
                if (tabInfo != null) {
                    mTabItemInfoListTemp.add(tabInfo);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop but keeps the tabs already built, so a bad third
            // entry still yields the first two.
            LogHandler.e(TAG, "initailizeTabItem 解析items 异常 " + e.getMessage());
        }

        // Callers never receive an empty list; zero usable tabs is reported as a configuration
        // error naming the pages.json path.
        if (mTabItemInfoListTemp == null || mTabItemInfoListTemp.size() <= 0) {
            throw new IllegalArgumentException(sAssetsPrefix
                    + "/pages/pages.json 初始化的时候无法识别--------: " + data);
        }
        return mTabItemInfoListTemp;
    }

    /**
     * 创建Tab的每一项
     *
     * @param ac             上下文
     * @param sTabName       名字
     * @param sNormalIconPath     图标
     * @param sPressIconPath 按下图标
     * @param sUri           相应 URL
     * @return Tab项信息，无法创建时为null
     */
    public static TabItemInfo getTabItemInfo(Context ac, String sTabName, String sNormalIconPath,
                                             String sPressIconPath, PageUri sUri) {
        // Returns null in three cases: the URI is null, AppFactory cannot resolve a page for it,
        // or the resolved page has no class name. Only then does it build the item.
        if (null == sUri) {
            Logger.e(TAG, "请检查当前的tab.json 中页面url，sUri是null ");
            return null;
        }
        PageWrapper pageWrapcer = AppFactory.instance().getPage(ac, sUri);
        if (pageWrapcer == null) {
            Logger.e(TAG, "请检查当前的tab.json 中页面url，去getPage的时候发现是null " + sUri);
            return null;
        }

        String sClassName = pageWrapcer.getClassName();
        if (TextUtils.isEmpty(sClassName)) {
            return null;
        }

        TabItemInfo tabItem = new TabItemInfo();
        tabItem.setShowName(sTabName);
        tabItem.setNormalIconPath(sNormalIconPath);
        tabItem.setPressIconPath(sPressIconPath);
        tabItem.setPageWrapper(pageWrapcer);
        // Keeps the PageUri that was passed in, with its parameters, alongside the resolved
        // PageWrapper.
        tabItem.setCurrentUrl(sUri);
        return tabItem;
    }
}
