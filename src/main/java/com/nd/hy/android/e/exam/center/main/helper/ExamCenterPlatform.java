/*
 * Lifecycle, event and page-routing contract of the exam-center platform; ExamCenterPlatformHelper
 * implements it, and both the component and the channel helper drive it through getInstance.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;

import com.nd.hy.android.e.exam.center.main.config.ExamCenterPlatformConfig;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * @desc ExamCenterPlatform 描述
 */
public interface ExamCenterPlatform {
    void onInit(Context context, ExamCenterPlatformConfig examCenterPlatformConfig);

    void afterInit();

    void onDestroy();

    void receiveEvent(Context context, String methodName, MapScriptable param);

    boolean goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);
}
