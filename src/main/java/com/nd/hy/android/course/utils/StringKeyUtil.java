/*
 * Builds a map key from type and quality; for example, (1, 2) gives "type=1,quality=2".
 */
package com.nd.hy.android.course.utils;

public class StringKeyUtil {
    public static String getUrlsEntityKey(int type, int quality) {
        return "type=" + type + ",quality=" + quality;
    }
}
