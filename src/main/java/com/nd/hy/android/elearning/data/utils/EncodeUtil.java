package com.nd.hy.android.elearning.data.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a value for a query string that the client sends unencoded (the cids joined by hand).
 */
public class EncodeUtil {

    public static String encodeString(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
