package com.nd.hy.android.ele.exam.data.model.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换器工具
 */
public class ConvertUtils {

    /**
     * 获取写入DB的值
     * @param model model
     * @return json string
     */
    public static String getDBValue(Object model) {
        // Stays null when the model is null or serialization fails, so callers must accept a null
        // column value.
        String value = null;
        if (model != null) {
            try {
                value = ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                // Serialization errors are only printed, not rethrown, so a failed write silently
                // stores null.
                e.printStackTrace();
            }
        }
        return value;

    }

    /**
     * 获取模型对象
     * @param data data
     * @param tClass class
     * @param <T> type T
     * @return model
     */
    public static <T> T getModelValue(String data, Class<T> tClass) {
        T model = null;
        // Null and "" are both treated as no value and return null without touching the mapper.
        if (!TextUtils.isEmpty(data)) {
            // The target type is tClass itself, so the data must be JSON matching that model.
            JavaType knowledgeListType = ObjectMapperUtils.getMapperInstance().constructType(tClass);
            try {
                // The parsed value is returned as T.
                model = ObjectMapperUtils.getMapperInstance().readValue(data, knowledgeListType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * 获取List模型对象
     * @param data data
     * @param tClass class
     * @param <T> type T
     * @return model
     */
    public static <T> List<T> getModelListValue(String data, Class<T> tClass) {
        List<T> model = null;
        if (!TextUtils.isEmpty(data)) {
            // Builds ArrayList<tClass> so element objects are real tClass instances rather than
            // generic maps.
            JavaType knowledgeListType = ObjectMapperUtils.constructParametricType(ArrayList.class, tClass);
            try {
                model = ObjectMapperUtils.getMapperInstance().readValue(data, knowledgeListType);
            } catch (IOException e) {
                // A parse failure is only printed; the method then returns null, same as for empty
                // input.
                e.printStackTrace();
            }
        }
        return model;
    }
}
