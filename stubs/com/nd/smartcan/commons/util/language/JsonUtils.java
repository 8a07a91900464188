package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the smartcan commons library's JsonUtils: JSON text to and from maps, lists and
 * plain objects, through the shared Jackson mapper of Json2Std.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T json2pojo(String json, Class<T> cls) throws IOException {
        return Json2Std.getObectMapper().readValue(json, cls);
    }

    public static Map<String, Object> json2map(String json) throws IOException {
        return Json2Std.getObectMapper().readValue(json, new TypeReference<Map<String, Object>>() {
        });
    }

    public static String map2jsonStr(Map<?, ?> map) throws IOException {
        return Json2Std.getObectMapper().writeValueAsString(map);
    }

    public static String list2jsonStr(List<?> list) throws IOException {
        return Json2Std.getObectMapper().writeValueAsString(list);
    }
}
