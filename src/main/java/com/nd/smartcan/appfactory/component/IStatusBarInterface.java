/*
 * Lets a child screen of the main container report its status bar color as an int.
 */
package com.nd.smartcan.appfactory.component;

/**
 * 主容器子界面提供状态栏颜色
 */
public interface IStatusBarInterface {

    int getStatusBarColor();
}
