/*
 * Lifecycle contract for the measure module: initialization with a context and platform settings,
 * a follow-up step once that is done, handling of named events with parameters, and release of
 * resources.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public interface MeasurePlatform {
    void onInit(Context context, ExamPlatform platform);
    void receiveEvent(Context context, String method, MapScriptable param);
    void afterInit();
    void onDestroy();
}
