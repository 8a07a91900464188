package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the smartcan commons library's Json2Std: JSON text to standard Java values (a
 * JSON object becomes a Map of String to Map / List / String / Number / Boolean / null), and the
 * shared Jackson ObjectMapper used to turn service JSON into objects and back (unknown
 * properties are ignored).
 */
public class Json2Std {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Map<String, Object> mResultMap;

    /** Reads json, which must be a JSON object; IllegalArgumentException when it is not. */
    public Json2Std(String json) {
        try {
            mResultMap = MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {
            });
        } catch (IOException e) {
            throw new IllegalArgumentException("not a JSON object: " + e.getMessage(), e);
        }
    }

    public Map<String, Object> getResultMap() {
        return mResultMap;
    }

    public static ObjectMapper getObectMapper() {
        return MAPPER;
    }
}
