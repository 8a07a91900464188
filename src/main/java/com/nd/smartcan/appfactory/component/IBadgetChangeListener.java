/*
 * Callback that receives the new badge status for a given page name.
 */
package com.nd.smartcan.appfactory.component;

/**
 * 角标状态变化监听
 */
public interface IBadgetChangeListener {

    void onChange(String pageName, BadgetStatus status);
}
