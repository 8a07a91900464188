/*
 * Converts model objects to JSON text and back for storage in database columns, using Jackson. No
 * method here throws on bad data: null input, empty text, or a serialization or parse error all
 * yield null.
 */
package com.nd.hy.android.elearning.course.data.model.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.course.data.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    public static String getDBValue(Object model) {
        String result = null;
        if (model != null) {
            try {
                result = ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static <T> T getModelValue(String data, Class<T> clazz) {
        T result = null;
        if (!TextUtils.isEmpty(data)) {
            // Builds a new plain ObjectMapper on each call, unlike the other two methods, so any
            // settings held by the ObjectMapperUtils mapper are not applied here.
            ObjectMapper mapper = new ObjectMapper();
            try {
                result = mapper.readValue(data, clazz);
            } catch (IOException e) {
                Logger.e(e);
            }
        }
        return result;
    }

    public static <T> List<T> getModelListValue(String data, Class<T> claxx) {
        List<T> result = null;
        if (!TextUtils.isEmpty(data)) {
            // The element class goes into an ArrayList type so each JSON array item is read as
            // that class; for example, "[1,2]" with Integer gives a list holding 1 and 2.
            JavaType type = ObjectMapperUtils.constructParametricType(ArrayList.class, claxx);

            try {
                result = ObjectMapperUtils.getMapperInstance().readValue(data, type);
            } catch (IOException e) {
                Logger.e(e);
            }
        }
        return result;
    }
}
