/*
 * Contract for components that report a badge status per page name and notify registered listeners
 * when it changes.
 */
package com.nd.smartcan.appfactory.component;

/**
 * 支持页签角标通知的组件
 */
public interface IBadget {

    BadgetStatus queryBadget(String pageName);

    void registerBadgetChange(String pageName, IBadgetChangeListener listener);

    void unRegisterBadgetChange(String pageName, IBadgetChangeListener listener);
}
