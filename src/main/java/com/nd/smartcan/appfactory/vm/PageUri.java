/*
 * Holds a page URL string and returns its protocol, plugin, page name, sequence and stripped forms
 * by calling ProtocolUtils on each request, so only the raw URL and a parameter map are stored.
 * The constructor seeds the map with the parameters that ProtocolUtils.parseParam extracts, and
 * setParam can merge more into the same map. isValid checks only that the URL is non-empty and
 * starts with one of a fixed set of scheme prefixes.
 */
package com.nd.smartcan.appfactory.vm;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议页面Bean类
 *
 */
public class PageUri {
    /**
     * Stays null until a non-empty map is merged, so getParam can return null for a URL without
     * parameters.
     */
    private Map<String, String> paramMap;
    private String mUrl;

    /**
     * 构造函数
     *
     * @param url      如：cmp://com.nd.cmp/pageName
     */
    public PageUri(String url) {
        mUrl = url;
        // Parameters parsed from the URL become the initial map; an empty or null result leaves
        // paramMap null.
        Map<String, String> dataMap = ProtocolUtils.parseParam(mUrl);
        setParam(dataMap);
    }


    /**
     * 获取请求的Protocol
     *
     * @return protocol 如 cmp
     */
    public final String getProtocol() {
        return ProtocolUtils.parseProtocol(mUrl);
    }

    /**
     * 获取组件
     * 
     * @return
     */
    public final String getPlugin() {
        return ProtocolUtils.parsePlugin(mUrl);
    }
    
    /**
     * 获取页面名
     * 
     * @return
     */
    public final String getPageName() {
        return ProtocolUtils.parsePageName(mUrl);
    }
    
    /**
     * 获取页面序号
     * 
     * @return
     */
    public final String getPageSeq() {
        return ProtocolUtils.parsePageSeq(mUrl);
    }

    /**
     * 获取参数Map
     *
     * @return
     */
    public final Map<String, String> getParam() {
        return paramMap;
    }


    /**
     * 根据参数名获取对应的参数值(URLDecoder解码)
     *
     * @param name
     *            参数名
     * @return String 参数值
     */
    public final String getParamHaveURLDecoder(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Returns null for an empty name or when no parameters were ever set; otherwise the raw
        // stored value goes to ProtocolUtils.URLDecoder.
        return (null != paramMap) ? ProtocolUtils.URLDecoder(paramMap.get(name)) : null;
    }

    /**
     * 添加参数
     * 
     * @param param
     */
    public final void setParam(Map<String, String> param) {
        // Null or empty input is ignored, which keeps paramMap null rather than creating an empty
        // map.
        if (param == null || param.isEmpty()) {
            return;
        }
        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
        }
        // Keys already present are overwritten by the new values.
        paramMap.putAll(param);
    }

    /**
     * 判断是否相等
     * 
     * @param otherPage
     * @return
     */
    public final boolean isEqualTo(PageUri otherPage) {
        // Compares whole URL strings exactly, so the same page with a different seq or parameter
        // order is not equal.
        return (otherPage == null || otherPage.getPageUrl() == null) ? false : otherPage.getPageUrl().equals(mUrl);
    }

    /**
     * 获取完整的页面字符串，包含URI
     * 
     * @return
     */
    public final String getPageUrl() {
        return mUrl;
    }
    
    /**
     * 获取除去协议部分的URL，即除去：cmp:// 等
     * 
     * @return 专门为获取插件ID提供URL字符串
     */
    public final String getUrlWithourProtocal() {
        return getUrlWithoutProtocal();
    }
    
    /**
     * 获取除去协议部分的URL，即除去：cmp:// 等
     * @return 专门为获取插件ID提供URL字符串
     */
    public final String getUrlWithoutProtocal() {
        return ProtocolUtils.parseUrlWithoutProtocal(mUrl);
    }
    
    /**
     * 获取除去seq参数部分的URL
     * 
     * @return
     */
    public final String getUrlWithOutSeqParam() {
        return ProtocolUtils.parseUrlWithoutSeqParam(mUrl);
    }

    /**
     * url 是否合法
     *
     * @return 合法返回true;不合法，返回false
     */
    public final boolean isValid() {
        return !(TextUtils.isEmpty(mUrl)) && (mUrl.startsWith("cmp")
                || mUrl.startsWith("http")
                || mUrl.startsWith("https")
                || mUrl.startsWith("online")
                || mUrl.startsWith("local")

        );
    }

}
