package com.nd.smartcan.appfactory.script.common;

import android.graphics.drawable.Drawable;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

/**
 * A mutable menu item whose setters store values that the IWebViewMenuItem getters return
 * unchanged. Every field starts as null and nothing is checked. Some setter names differ from
 * their getters: setOnClickEventName feeds getClickEventName, setOnCallbackName feeds
 * getCallbackEventName, and setMenuNameResourceId feeds getMenuNameResourceId.
 */
public class MenuBean implements IWebViewMenuItem {
    private WebViewConst.MenuType mType;
    private String mMenuId;
    private String mOnClickEventName;
    private String mOnCallbackName;
    private String mExtendMsg;
    private Drawable mMenuIcon;
    private String mMenuName;
    /**
     * Holds a resource id as a string, not a display name; mMenuName holds the name itself.
     */
    private String mMenuNameId;

    public String getMenuName() {
        return mMenuName;
    }

    public void setMenuName(String mMenuName) {
        this.mMenuName = mMenuName;
    }

    /**
     * 
     * 菜单扩展信息，用于扩展
     *
     * @return String
     *
     */
    @Override
    public String getExtendMsg() {
        return mExtendMsg;
    }

    public void setExtendMsg(String mExtendMsg) {
        this.mExtendMsg = mExtendMsg;
    }
    
    /**
     * 
     * 菜单图标，去除menuName才生效
     *
     * @return Drawable
     *
     */
    @Override
    public Drawable getMenuIcon() {
        return mMenuIcon;
    }

    public void setMenuIcon(Drawable menuIcon) {
        mMenuIcon = menuIcon;
    }

    @Override
    public String getClickEventName() {
        return mOnClickEventName;
    }

    public void setOnClickEventName(String onClickEvent) {
        this.mOnClickEventName = onClickEvent;
    }

    @Override
    public String getMenuId() {
        return mMenuId;
    }

    /**
     * Set this before passing the bean to JsBridgeManager.regiesterMenu, because that method keys
     * the map on getMenuId at registration time. A null id becomes a null key there.
     */
    public void setMenuId(String menuId) {
        this.mMenuId = menuId;
    }

    @Override
    public WebViewConst.MenuType getType() {
        return mType;
    }

    public void setType(WebViewConst.MenuType type) {
        this.mType = type;
    }

    @Override
    public String getCallbackEventName() {
        return mOnCallbackName;
    }

    public void setOnCallbackName(String onCallbackEvent) {
        this.mOnCallbackName = onCallbackEvent;
    }

    /**
     * 
     * 通过资源ID获取菜单name,用于多语言展示
     *
     * @return String
     *
     */
    @Override
    public String getMenuNameResourceId() {
        return mMenuNameId;
    }

    public void setMenuNameResourceId(String menuNameId) {
        this.mMenuNameId = menuNameId;
    }
}
