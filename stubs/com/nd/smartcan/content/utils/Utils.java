package com.nd.smartcan.content.utils;

import com.nd.smartcan.content.dao.EventBeanOrmDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the content-service SDK's Utils: url-encoding of query values, and the number of
 * collected log events waiting in the local table.
 */
public final class Utils {
    private Utils() {
    }

    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Rows in the event table; 0 when the table can't be read. */
    public static long getCsLogTraceDataCount() {
        try {
            return new EventBeanOrmDao().query("SELECT * FROM cs_event_bean").size();
        } catch (Exception e) {
            return 0;
        }
    }
}
