/*
 * Converts between beans and JSON strings with one shared Jackson ObjectMapper. Neither method
 * throws on bad input: each prints the stack trace and returns null.
 */
package com.nd.sdp.android.ranking.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * json串和bean之间的转换
 */
public class JsonUtil {

    /**
     * A single static mapper serves all calls; Jackson's ObjectMapper can be shared across threads
     * once configured.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * bean转换成串
     *
     * @param object
     * @return
     */
    public static String toString(Object object) {
        String string = null;
        try {
            // On failure string stays null, so callers must handle a null result.
            string = mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 串转bean
     *
     * @param json
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T toBean(String json, Class<T> tClass) {
        T t = null;
        // Null or empty input returns null without calling Jackson; malformed JSON or a type
        // mismatch also yields null.
        if (json != null && !json.isEmpty()) {
            try {
                t = mapper.readValue(json, tClass);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return t;
    }
}
