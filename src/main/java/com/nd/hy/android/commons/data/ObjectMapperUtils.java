/*
 * Holds one ObjectMapper for the whole app that skips unknown JSON properties, reads an empty
 * string as a null object, and writes beans that have no properties instead of failing.
 */
package com.nd.hy.android.commons.data;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * The shared jackson ObjectMapper of the app: tolerant of unknown properties and empty beans.
 */
public final class ObjectMapperUtils {

    private static final ObjectMapper sMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    private ObjectMapperUtils() {
    }

    public static ObjectMapper getMapperInstance() {
        return sMapper;
    }

    /**
     * Builds a generic type for readValue, e.g. List.class with Foo.class gives List<Foo>.
     */
    public static JavaType constructParametricType(Class<?> parametrized, Class<?>... parameterClasses) {
        return sMapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
    }
}
