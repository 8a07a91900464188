/*
 * Static Jackson helpers, all on the shared ObjectMapperUtils mapper, that the DBFlow converters
 * use to turn values into JSON text and JSON arrays back into lists.
 */
package com.nd.hy.android.search.tag.model.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {


    /**
     * Gives null for a null model or when Jackson cannot serialize it; the exception is only
     * printed.
     */
    public static String getDBValue(Object model) {
        String json = null;
        if (null != model) {
            try {
                json = ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static  <T> T getModelValue(String data, Class<T> cls) {
        T model = null;
        if (!TextUtils.isEmpty(data)) {
            JavaType
                    listStringType =
                    ObjectMapperUtils.constructParametricType(ArrayList.class, cls);
            try {
                model = ObjectMapperUtils.getMapperInstance().readValue(data, listStringType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * Parses a JSON array into an ArrayList of cls; for example ["a","b"] with String.class gives
     * [a, b]. Null or empty text, and any parse error, give null rather than an empty list.
     */
    public static <T> List<T> getModelListValue(String data, Class<T> cls) {
        List<T> modelList  = null;
        if (!TextUtils.isEmpty(data)) {
            JavaType
                    listStringType =
                    ObjectMapperUtils.constructParametricType(ArrayList.class, cls);
            try {
                modelList = ObjectMapperUtils.getMapperInstance().readValue(data, listStringType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return modelList;
    }
}
