package com.nd.hy.android.error.log.util;

/**
 * The file format of a resource, from the extension of its URL.
 */
public final class FromatUtil {

    private FromatUtil() {
    }

    /** @return the lower-case extension of the URL's path (no query or fragment), or "" */
    public static String getFormat(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1).toLowerCase() : "";
    }
}
