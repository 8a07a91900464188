/*
 * Holds request parameters as a HashMap from name to value, built from alternating key and value
 * arguments. Static helpers bind, read and remove process-wide arguments through GlobalHttpConfig.
 */
package com.nd.sdp.android.ranking.common;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.HashMap;

/**
 * 基本参数请求类
 */
public class BaseParam extends HashMap<String, Object> {
    /**
     * Global argument key whose name matches the ${_ranking} placeholder at the head of every
     * URLContants template.
     */
    public static final String SERVICE_RANKING = "_ranking";
    public static final String SERVICE_RANKING_FLOWER = "_ranking_flower";
    public static final String ORG_NAME = "_orgName";

    /**
     * 设置全局jason参数
     *
     * @param key
     * @param object
     */
    public static void putGlobal(String key, Object object) {
        GlobalHttpConfig.bindArgument(key, object);
    }

    /**
     * 获取全局配置
     *
     * @param key
     * @return
     */
    public static Object getGlobal(String key) {
        return GlobalHttpConfig.getArgument(key);
    }

    /**
     * 移除全局配置
     *
     * @param key
     */
    public static void removeGlobal(String key) {
        GlobalHttpConfig.unBindArgument(key);
    }

    /**
     * 构造请求参数
     *
     * @param keyValues
     */
    public BaseParam(Object... keyValues) {
        // Arguments are read in pairs: ("a", 1, "b") stores only a=1 and drops the unpaired "b",
        // and fewer than two arguments leave the map empty. Keys pass through String.valueOf, so a
        // null key becomes "null".
        if (keyValues != null && keyValues.length >= 2) {
            for (int i = 1; i < keyValues.length; i += 2) {
                this.put(String.valueOf(keyValues[i - 1]), keyValues[i]);
            }
        }
    }

    @Deprecated
    public static final String USER_ID = "_userId";
}
