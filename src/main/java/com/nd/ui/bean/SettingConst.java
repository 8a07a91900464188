/*
 * String keys for the settings component's events: cache size text updates, login, logout and taps
 * on the about-us entry. The private constructor prevents instances.
 */
package com.nd.ui.bean;

/**
 * 设置组件中定义的常量
 *
 */
public final class SettingConst {

    private SettingConst(){

    }

    /**
     * 更新缓存文件描述事件
     */
    public static final String EVENT_UPDATE_CACHE_TEXT = "setting_event_update_cache_size_describe";
    /**
     * 用户登出广播事件
     */
    public static final String EVENT_USER_LOGOUT = "setting_event_user_logout";
    /**
     * 用户登录广播事件
     */
    public static final String EVENT_USER_LOGIN = "setting_event_user_login";
    /**
     * 监听关于我们按钮的点击广播事件
     */
    public static final String EVENT_ON_ABOUT_US_CLICKED = "event_on_about_us_clicked";
}
