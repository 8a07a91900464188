package com.nd.hy.android.logger.core.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the logger.
 */
public final class StringUtils {

    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)\\}");

    private StringUtils() {
    }

    /** @return the last {@code layer} dot-separated parts of the namespace (all of it when shorter) */
    public static String getTagLayer(String namespace, int layer) {
        if (namespace == null || namespace.length() == 0) {
            return "Logger";
        }
        String[] parts = namespace.split("\\.");
        int from = Math.max(0, parts.length - Math.max(1, layer));
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < parts.length; i++) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /** Replaces each ${name} by the system property or environment variable of that name. */
    public static String replacePropertyVar(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = VAR.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            String value = System.getProperty(key);
            if (value == null) {
                value = System.getenv(key);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : ""));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
