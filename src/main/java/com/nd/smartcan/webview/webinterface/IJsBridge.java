package com.nd.smartcan.webview.webinterface;

import android.webkit.JavascriptInterface;

public interface IJsBridge {
    /**
     * this method is invokeMethod by webview JS
     * @param object 接口(对象)名称
     * @param method 方法名称
     * @param params 方法参数(json)
     * @return
     */
    @JavascriptInterface
    public String invokeMethod( String object, String method, String params );


    /**
     * this method is invokeMethod by webview JS
     * @param object 接口(对象)名称
     * @param method 方法名称
     * @param params 方法参数(json)
     * @param callbackId 回调函数id
     * @return
     */
    @JavascriptInterface
    public String invokeMethodAsync(String object, String method, String params, String callbackId);


    /**
     * Called from page script once the bridge has been injected into the page.
     */
    @JavascriptInterface
    public void onInjectSuccess();


    /**
     * print java message to log
     * @param message
     */
    @JavascriptInterface
    public void printLog( String message );




    /**
     * this method is invokeMethod by webview JS
     * @param eventType
     * @param eventId
     */
    @JavascriptInterface
    public void registerListener( String eventType, String eventId );


    /**
     * this method is invokeMethod by webview JS
     * @param eventType
     * @param eventId
     */
    @JavascriptInterface
    public void unRegisterListener( String eventType, String eventId );


    /**
     * this method is invokeMethod by webview JS
     * @param eventType
     * @param param
     */
    @JavascriptInterface
    public void triggerEvent( String eventType, String param );

}
