package com.nd.smartcan.appfactory.script.security;

import android.app.Activity;

/**
 * 会在门户的分发中被触发。
 * app启动， 懒加载
 * 给门户提供接口
 *
 */
public interface ILightAppListener {

    // 当门户宿主应用启动时， 异步调用，检查所有的 已下载 的 轻应用
    void onApplicationCreate();

    // 实际上第一次作为汇点被加载页面，也要每次都检查前一次的文件的完整性
    void onPageStart(Activity activity, String url);

    // 该页面（全屏应用）每次resume时进行检查该页面对应的文件。
    void onPageResume(Activity activity, String url);

}
