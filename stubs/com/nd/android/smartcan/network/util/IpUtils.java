package com.nd.android.smartcan.network.util;

import java.util.regex.Pattern;

/**
 * Stand-in for the smartcan network library's IpUtils: whether text is a literal IP address.
 */
public final class IpUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:]*:[0-9a-fA-F:.]*$");

    private IpUtils() {
    }

    /** True for a dotted IPv4 address or an IPv6 address (optionally in brackets). */
    public static boolean isIpFormat(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        if (t.startsWith("[") && t.endsWith("]")) {
            t = t.substring(1, t.length() - 1);
        }
        return IPV4.matcher(t).matches() || (t.contains(":") && IPV6.matcher(t).matches());
    }
}
