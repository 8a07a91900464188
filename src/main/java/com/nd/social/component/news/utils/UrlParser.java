package com.nd.social.component.news.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters of an address.
 */
public class UrlParser {

    /**
     * The address's query parameters by name (decoded), null for an empty address or one without
     * a query.
     */
    public static Map<String, String> parseUrlParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : url.substring(start + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(Uri.decode(key), Uri.decode(value));
        }
        return params;
    }
}
