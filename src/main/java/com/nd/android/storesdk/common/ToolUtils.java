/*
 * Checks whether a string is a dotted IPv4 address, alongside the parameter helpers inherited from
 * the common SDK's ToolUtils.
 */
package com.nd.android.storesdk.common;

import java.util.regex.Pattern;

/**
 * 商城SDK的工具类：参数拼装沿用社交通用SDK的ToolUtils，另加IP地址校验
 */
public class ToolUtils extends com.nd.social.commonsdk.common.ToolUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * 是否为合法的IPv4地址
     */
    public static boolean isValidIP(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
