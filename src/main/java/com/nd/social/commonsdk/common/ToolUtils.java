package com.nd.social.commonsdk.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Helpers for appending encoded query parameters to a URL.
 */
public class ToolUtils {

    /**
     * 获取请求参数的String
     *
     * @param addition 需要组装的参数的集合
     * @return addition的RestClient的ur
     */
    public static String getParamString(Map<String, String> addition) {
        // Each entry becomes "$key=value" joined by "&", with only the value URL-encoded; e.g. {a:
        // "x y"} gives "$a=x+y". An empty map gives "".
        StringBuilder url = new StringBuilder();
        Iterator<Map.Entry<String, String>> iter = addition.entrySet().iterator();
        boolean bFirst = true;
        while (iter.hasNext()) {
            if (!bFirst) {
                url.append("&");
            } else {
                bFirst = false;
            }
            Map.Entry<String, String> entry = iter.next();
            // Keys are appended as-is, so they must already be URL-safe.
            url.append("$").append(entry.getKey()).append("=").append(ToolUtils.getURLParam(entry.getValue()));
        }
        return url.toString();
    }

    /**
     * 获取URL的
     *
     * @param urlInfo  需要生成的URL地址。
     * @param addition 需要拼接在地址上面的参数
     * @return 根据URL和参数拼接完成的URL地址
     */
    public static String getUrlFormat(String urlInfo, Map<String, String> addition) {
        String retValue = urlInfo;
        // Null or empty addition returns urlInfo unchanged; urlInfo must not be null otherwise.
        if (addition != null && !addition.isEmpty()) {
            StringBuilder sb = new StringBuilder(urlInfo);
            // Adds "?" when absent; if the URL already has a query, "&" is added before the new
            // parameters unless the URL already ends with "?" or "&".
            if (!urlInfo.contains("?")) {
                sb.append("?");
            } else if (!urlInfo.endsWith("?") && !urlInfo.endsWith("&")) {
                sb.append("&");
            }
            sb.append(ToolUtils.getParamString(addition));
            retValue = sb.toString();
        }
        return retValue;
    }

    /**
     * 组装参数，格式{@code =}  ;与；之间用：：分割，例如
     * {@code url.parms=$addition=本体标签：：知识点 ：：章}
     *
     * @param param URL格式的拼装模式
     * @return url$param 格式的参数
     */
    public static String getURLParam(String param) {
        // On encoding failure an empty string is returned instead of the raw value.
        String encoded = "";
        try {
            encoded = URLEncoder.encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }
}
