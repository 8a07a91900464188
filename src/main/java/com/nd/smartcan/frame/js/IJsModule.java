package com.nd.smartcan.frame.js;

/**
 * 注入到js中的模块
 * 模块里带 {@link com.nd.smartcan.frame.js.annotation.JsMethod} 注解的方法供js调用
 */
public interface IJsModule {
    /**
     * js中访问该模块使用的名称
     * @return 模块名
     */
    String getEntryName();
}
