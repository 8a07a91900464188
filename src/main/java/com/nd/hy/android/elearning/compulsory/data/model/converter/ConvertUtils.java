/*
 * Turns model objects into JSON text for storage in a single database column and back, using the
 * Jackson mapper from ObjectMapperUtils. Null or empty input, and any write or parse failure, give
 * null instead of an exception, so callers must handle null in both directions.
 */
package com.nd.hy.android.elearning.compulsory.data.model.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {
    /**
     * 获取数据库中存储的值
     */
    public static String getDBValue(Object model) {
        String str = null;
        try {
            if (model != null) {
                str = ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取Model的值
     */
    public static <T> T getModelValue(String data, Class<T> clz) {
        T value = null;
        try {
            // A null or empty string counts as no value, so readValue is never handed empty text.
            if (!TextUtils.isEmpty(data)) {
                value = ObjectMapperUtils.getMapperInstance().readValue(data, clz);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Ln.e(e);
        }
        return value;
    }

    public static <T> List<T> getModelListValue(String data, Class<T> clz) {
        List<T> value = null;
        if (TextUtils.isEmpty(data)) {
            value = null;
        } else {
            // Builds an ArrayList-of-clz type so Jackson creates each element as clz rather than
            // as a generic map.
            JavaType javaType = ObjectMapperUtils.constructParametricType(ArrayList.class, clz);
            try {
                value = ObjectMapperUtils.getMapperInstance().readValue(data, javaType);
            } catch (IOException e) {
                // Malformed JSON gives null, not a partial or empty list.
                value = null;
                e.printStackTrace();
            }
        }
        return value;
    }
}
