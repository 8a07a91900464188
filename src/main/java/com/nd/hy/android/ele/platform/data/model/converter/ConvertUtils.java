/*
 * Converts between objects and JSON text for database storage using Jackson. getDBValue serializes
 * any object, getModelValue parses one object of a given class, and getModelListValue parses a
 * JSON array into an ArrayList of a given element type. Each method returns null rather than
 * throwing when the input is null or empty, or when Jackson fails; on failure it prints the stack
 * trace.
 */
package com.nd.hy.android.ele.platform.data.model.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 模型转换工具类
 */
public class ConvertUtils {
    /**
     * @param obj 需要保存到数据库的数据
     * @return 保存到数据库的json字符串
     */
    public static String getDBValue(Object obj) {
        // Stays null when obj is null or serialization fails, so callers get null in both cases.
        String json = null;
        if (obj != null) {
            try {
                json = ObjectMapperUtils.getMapperInstance()
                    .writeValueAsString(obj);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * 解析字符串成Object
     *
     * @param data json字符串
     * @return 解析成的对象
     */
    public static <T> T getModelValue(String data, Class<T> forClass) {
        T ret = null;
        // TextUtils.isEmpty is true for both null and "", so neither value reaches the parser.
        if (!TextUtils.isEmpty(data)) {
            // A fresh default mapper is built on every call instead of using the shared instance
            // the other two methods use.
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                ret = objectMapper.readValue(data, forClass);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * @param json json字符串
     * @param <T> 列表对象内的类型
     * @return 解析到的对象
     */
    public static <T> List<T> getModelListValue(String json, Class<T> elementClasses) {
        List<T> retList = null;
        if (!TextUtils.isEmpty(json)) {
            // Builds the type ArrayList<elementClasses>, so Jackson creates typed elements; for
            // example, String.class gives an ArrayList<String>.
            JavaType type =
                ObjectMapperUtils.constructParametricType(ArrayList.class, elementClasses);
            try {
                retList = ObjectMapperUtils.getMapperInstance()
                    .readValue(json, type);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return retList;
    }
}
