/*
 * Reads the component configuration files named in init and exposes the result as a list of
 * ComponentEntry objects.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * 组件配置文件(build、announce)解析
 */
public interface IComponentParser {

    void init(Context context, String buildName, String anounceFileName);

    List<ComponentEntry> getComponentEntries();
}
