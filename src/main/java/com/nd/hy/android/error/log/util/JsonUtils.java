/*
 * Both methods use the shared mapper from ObjectMapperUtils; writing turns Jackson's checked
 * JsonProcessingException into an unchecked IllegalArgumentException naming the value's class,
 * while reading passes IOException on to the caller.
 */
package com.nd.hy.android.error.log.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

/**
 * JSON text of the upload records, and objects read back from JSON text.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        try {
            return ObjectMapperUtils.getMapperInstance().writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("cannot write " + value.getClass().getName() + " as JSON", e);
        }
    }

    public static <T> T readValue(String json, Class<T> type) throws java.io.IOException {
        return ObjectMapperUtils.getMapperInstance().readValue(json, type);
    }
}
