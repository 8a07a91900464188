/*
 * Converts model objects to and from JSON text with the shared Jackson mapper from
 * ObjectMapperUtils. Every method returns null instead of throwing when the input is null or empty
 * or when Jackson fails, printing the stack trace.
 */
package com.nd.hy.e.train.certification.data.model.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {
    /**
     * Returns the JSON form of model, or null for a null model or when serialization throws.
     */
    public static String getDBValue(Object model) {
        String dbValue = null;
        if(model != null){
            try {
                dbValue = ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return dbValue;
    }

    /**
     * An empty or null string skips parsing and yields null, the same result as malformed JSON.
     */
    public static <T> T getModelValue(String data, Class<T> clazz) {
        T t = null;
        if(!TextUtils.isEmpty(data)){
            try {
                t = ObjectMapperUtils.getMapperInstance().readValue(data, clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return t;
    }


    public static <T> List<T> getModelListValue(String data, Class<T> clazz) {
        List<T> t = null;
        if(!TextUtils.isEmpty(data)){
            // The element class is passed explicitly because erasure hides T; without this type
            // Jackson would build a list of maps rather than of clazz instances.
            JavaType javaType = ObjectMapperUtils.constructParametricType(ArrayList.class, clazz);
            try {
                t = ObjectMapperUtils.getMapperInstance().readValue(data, javaType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return t;
    }
}
