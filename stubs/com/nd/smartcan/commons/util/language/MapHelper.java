package com.nd.smartcan.commons.util.language;

import java.util.Map;

/**
 * Stand-in for the smartcan commons library's MapHelper: typed reads from loosely typed maps
 * (such as a user's org info or a page's properties), with a default for absent or unusable values.
 */
public final class MapHelper {

    private MapHelper() {
    }

    public static String getStringValueByKey(Map<?, ?> map, String key, String defaultValue) {
        if (map == null || !map.containsKey(key) || map.get(key) == null) {
            return defaultValue;
        }
        return String.valueOf(map.get(key));
    }

    /** Numbers are taken as they are, text is parsed; anything else gives defaultValue. */
    public static long getLongValueByKey(Map<?, ?> map, String key, long defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            return StringUtils.parseStringToLong((String) value, defaultValue);
        }
        return defaultValue;
    }
}
