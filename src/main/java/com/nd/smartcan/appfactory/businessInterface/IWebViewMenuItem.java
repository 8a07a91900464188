/*
 * Declares the data one extension menu item of the web container supplies: names, icon, id, type,
 * extra message and event names.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.graphics.drawable.Drawable;

import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

/**
 * 网页容器的扩展菜单项
 */
public interface IWebViewMenuItem {

    String getMenuName();

    String getExtendMsg();

    Drawable getMenuIcon();

    String getClickEventName();

    String getMenuId();

    WebViewConst.MenuType getType();

    String getCallbackEventName();

    String getMenuNameResourceId();
}
