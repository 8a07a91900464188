/*
 * Declares what a web container lets page scripts do: show or hide the navigation bar, set menu
 * item visibility, and read its menus as JSON.
 */
package com.nd.smartcan.appfactory.businessInterface;

import org.json.JSONObject;

/**
 * 带导航栏的网页容器：网页通过js接口控制导航栏显隐、菜单项显隐、读取菜单
 */
public interface INavigationBarInterface {

    void setNavigationBar(boolean display);

    void setMenuVisible(JSONObject param);

    /**
     * @return 当前页面的按钮和菜单项(json)
     */
    String getNavigationBarMenus();
}
