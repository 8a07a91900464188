/*
 * Supplies the launching Activity and the request code used when a page is opened for a result.
 */
package com.nd.smartcan.appfactory.component;

import android.app.Activity;

/**
 * goPageForResult 的回调：由哪个Activity启动页面、以哪个请求码返回结果
 */
public interface ICallBackListener {

    Activity getActivityContext();

    int getRequestCode();
}
