/*
 * Builds request URLs in two ways. getCompleteUrl replaces '#' placeholders, in order, with the
 * given parameters. appendCmpParam appends a component parameter string after '?' or '&'. main
 * prints sample substitutions.
 */
package com.nd.sdp.android.ranking.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description :添加相关的处理url
 */
public class URLUtils {

    /**
     * 功能描述 : 完整的URL,外部需要 URL中有几个占位符 ,就有填几个参数. 此接口不再使用.使用下面的接口
     */
    @Deprecated
    public static String getCompleteUrl(String url, Object... params) {
        // With no params the URL is returned untouched, '#' included.
        if (params == null || params.length <= 0) {
            return url;
        }

        Pattern p = Pattern.compile("#");
        Matcher m = p.matcher(url);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (Object param : params) {
            if (m.find()) {
                // m.end() - 1 is the index of the '#', so text up to but not including it is
                // copied before the param.
                sb.append(url, i, m.end() - 1);
                sb.append(param);
                i = m.end();
            }
        }
        // Copies whatever follows the last replaced '#'.
        sb.append(url, i, url.length());
        return sb.toString();
    }

    /**
     * 功能描述 : 添加自定义的URL参数 , 如果是第一个参数 使用?strKey=strValue的形式
     * 后面的使用&strKey=strValue的形式
     */
    public static String appendCmpParam(String strOriginalUrl, boolean bGenerateParam, String strCmpParam)
    {
        if(!TextUtils.isEmpty(strCmpParam))
        {
            StringBuffer buffer = new StringBuffer(strOriginalUrl);
            if(bGenerateParam)
            {
                buffer.append("?").append(strCmpParam);
            }
            else {
                buffer.append("&").append(strCmpParam);
            }
            return buffer.toString();
        }
        return strOriginalUrl;
    }

    public static void main(String...strings)
    {
        System.out.println(URLUtils.getCompleteUrl("http://ees/#","abc","def"));
        System.out.println(URLUtils.getCompleteUrl("http://ees/#/#","abc","def"));
        System.out.println(URLUtils.getCompleteUrl("http://ees/#/#/#","abc","def"));
    }
}
