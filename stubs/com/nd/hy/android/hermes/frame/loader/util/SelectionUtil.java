package com.nd.hy.android.hermes.frame.loader.util;

/**
 * Stand-in for the hermes frame's selection helper: "a = ? AND b = ?" for the given columns.
 */
public final class SelectionUtil {

    private SelectionUtil() {
    }

    public static String getSelectionByColumns(String... columns) {
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(column).append(" = ?");
        }
        return sb.toString();
    }
}
