/*
 * Converts between objects and JSON text with Jackson, building a new ObjectMapper on each call.
 * Neither direction throws: on failure each prints the stack trace and returns null.
 */
package com.nd.hy.androd.cache.log.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 公用工具
 */
public class CommonUtil {

    /**
     * Object 转化为 JsonStr
     */
    public static String objectToJsonStr(Object obj) {
        // Stays null when obj is null or serialization fails, so callers must check the result for
        // null.
        String json = null;
        if (null != obj) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                json = mapper.writeValueAsString(obj);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * JsonStr 转化为 Object
     */
    public static <T> T jsonStrToObject(String jsonStr, Class<T> classType) {
        ObjectMapper mapper = new ObjectMapper();
        T value = null;
        try {
            value = mapper.readValue(jsonStr, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
