/*
 * Declares a callback that returns the component entries configured for a given language
 * environment.
 */
package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * 国际化组件配置回调接口：按语言环境给出组件配置
 */
public interface IComponentEntryInterface {

    List<ComponentEntry> getComponentEntryList(String env);
}
