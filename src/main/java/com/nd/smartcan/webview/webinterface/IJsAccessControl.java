package com.nd.smartcan.webview.webinterface;

/**
 * Gate consulted per page URL, object name and method name before a Java method is exposed to page
 * script.
 */
public interface IJsAccessControl {

    /**
     * 是否允许Java方法被注入
     * @param url 网页访问地址
     * @param object 对象名
     * @param method 方法名
     * @return boolean true 允许,false 禁止
     */
    public boolean allowAccessMethod( final String url, final String object, final String method );
}
