/*
 * Holds fixed string constants, grouped by prefix into value types and rank types, so callers
 * share one spelling instead of repeating literals.
 */
package com.nd.hy.android.elearning.data.utils;

public class ApiKeyUtil {

    public static final String VALUETYPE_MINUTE = "minute";
    public static final String VALUETYPE_CLASSHOUR = "class_hour";

    public static final String RANKTYPE_7DS = "7ds";
    public static final String RANKTYPE_30DS = "30ds";
    public static final String RANKTYPE_ALL = "all";
    public static final String RANKTYPE_EXAM_ONLINE = "online";
    public static final String RANKTYPE_EXAM_OFFLINE = "offline";
}
