/*
 * Splits a URL string with android.net.Uri: getHostPath joins host and path, and getUriParams
 * collects the query parameters into a map; both catch parse errors and print them.
 */
package com.nd.module_im.common.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestUtils {

    /**
     * 返回请求网址中的 域名和api
     */
    @Nullable
    public static String getHostPath(@NonNull String strUri) {
        String path = null;
        try {
            Uri uri = Uri.parse(strUri);
            String host = uri.getHost();
            String path2 = uri.getPath();
            path = host + path2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only when parsing threw.
        return  path;
    }

    /**
     * 返回请求网址中的参数
     */
    @NonNull
    public static Map<String, String> getUriParams(@NonNull String strUri) {
        Map<String, String> params = new HashMap<>();

        try {
            Uri uri = Uri.parse(strUri);
            // getQueryParameterNames throws for opaque URIs such as "mailto:x"; the catch then
            // leaves the map empty.
            Set<String> haps = uri.getQueryParameterNames();
            if (haps != null) {
                for(String key : haps) {
                    // Returns the first value of a repeated key, so "?a=1&a=2" maps a to "1".
                    String value = uri.getQueryParameter(key);
                    params.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;

    }
}
