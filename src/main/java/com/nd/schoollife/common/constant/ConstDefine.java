/*
 * Builds the header map that image requests send to the content service.
 */
package com.nd.schoollife.common.constant;

import java.util.HashMap;

/**
 * 论坛模块的常量
 */
public class ConstDefine {

    /**
     * 图片请求带的HTTP头（内容服务按范围下载）
     */
    public static HashMap<String, String> getHttpHashMap() {
        HashMap<String, String> httpHashMap = new HashMap<String, String>();
        // Each call returns a new map, so one caller's changes never reach another caller.
        httpHashMap.put("RANGE", "");
        return httpHashMap;
    }
}
