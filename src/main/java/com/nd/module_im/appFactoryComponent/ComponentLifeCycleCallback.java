package com.nd.module_im.appFactoryComponent;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 聊天齿轮的生命周期每个方法均会调用
 * 
 * 
 */
public interface ComponentLifeCycleCallback {

    /**
     * 初始化时的回调
     * @param component IM组建
     */
    void onInit(IMComponent component);

    /**
     * 销毁时的回调
     * @param component IMComponent
     */
    void onDestory(IMComponent component);

    /**
     * onInit执行完后的回调
     * @param component IMComponent
     */
    void afterInit(IMComponent component);

    /**
     * onInit执行完后的异步回调
     * @param component IMComponent
     */
    void afterInitByAsyc(IMComponent component);

    /**
     * 登录事件的回调
     * @param component IMComponent
     * @param param 参数
     */
    void loginEvent(IMComponent component, MapScriptable param);

    /**
     * 注销事件的回调
     * @param component IMComponent
     * @param param 参数
     */
    void logoutEvent(IMComponent component, MapScriptable param);

    /**
     * 网络发生变化时的回调
     * @param component IMComponent
     * @param netStatus 网络状态
     */
    void onNetworkChange(IMComponent component, boolean netStatus);
}
