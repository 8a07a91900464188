/*
 * Reads configuration properties of one app component through a lazily created singleton. The
 * component id has a built-in default and can be replaced through init. Lookups fall back to the
 * caller's default, and log a warning, when the component is not found.
 */
package com.nd.ui.networkutils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 组件属性工具类
 */
public final class ComponentPropertyHelper {

    private static String mComponentId = "com.nd.social.appsetting";
    private static ComponentPropertyHelper instance = null;

    /**
     * The id is static state, so a new id applies to every later lookup through the shared
     * instance.
     */
    public static void init(String componentId) {
        mComponentId = componentId;
    }

    public static ComponentPropertyHelper getInstance() {
        if (null == instance) {
            instance = new ComponentPropertyHelper();
        }
        return instance;
    }

    private ComponentPropertyHelper() {
    }

    /**
     * Null, empty or whitespace-only values become defValue; for example, a property set to " "
     * returns defValue.
     */
    public String getProperty(String key, String defValue) {
        String value = defValue;
        ComponentBase component = AppFactory.instance().getComponent(mComponentId);
        if (component != null) {
            value = component.getProperty(key, defValue);
            // 永远不要属性返回null!!!
            if (value == null || "".equals(value.trim())) {
                value = defValue;
            }
        } else {
            Logger.w("ComponentPropertyUtil", "@@ getComponent(" + mComponentId + ") = NULL");
        }
        return value;
    }

    /**
     * Unlike getProperty, this does no blank check and leaves the fallback to the component's
     * getPropertyBool.
     */
    public boolean getBoolProperty(String key, boolean defValue) {
        boolean value = defValue;
        ComponentBase component = AppFactory.instance().getComponent(mComponentId);
        if (component != null) {
            value = component.getPropertyBool(key, defValue);
        } else {
            Logger.w("ComponentPropertyUtil", "@@ getComponent(" + mComponentId + ") = NULL");
        }
        return value;
    }

}
