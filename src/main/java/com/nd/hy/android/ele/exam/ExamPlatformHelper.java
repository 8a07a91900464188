/*
 * Static entry points that let code outside the component drive the exam platform lifecycle, each
 * forwarding to the MeasurePlatformHelper singleton in the order ExamComponent uses: onInit,
 * afterInit, onDestroy.
 */
package com.nd.hy.android.ele.exam;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.helper.MeasurePlatformHelper;

/**
 * 考试平台接口
 */
public class ExamPlatformHelper {


    //--------------- 可外部调用的方法统一写在这里 ----------------------
    public static void onInit(Context context, @Nullable ExamPlatform examPlatform) {
        // examPlatform may be null, as its annotation allows.
        MeasurePlatformHelper.getInstance().onInit(context, examPlatform);
    }

    public static void afterInit() {
        MeasurePlatformHelper.getInstance().afterInit();
    }

    public static void onDestroy() {
        MeasurePlatformHelper.getInstance().onDestroy();
    }
}
