/*
 * Constants for the custom XML namespace and the attribute keys that mark which view attributes
 * take part in skinning, plus the skin folder name.
 */
package com.nd.android.skin.config;

public class AttrResConfig {


    public static final String NAMESPACE = "http://schemas.android.com/android/skin";

    /**
     * 属性白名单
     */
    public static final String SKIN_ATTR_FILTER        = "filter";
    public static final String SKIN_ATTR_CHANGEABLE    = "changeable";
    /**
     * 属性黑名单
     */
    public static final String SKIN_ATTR_DISABLE       = "disable";
    public static final String SKIN_ATTR_ENABLE        = "enable";

    public static final String SKIN_FOLER_NAME         = "skin";

}
