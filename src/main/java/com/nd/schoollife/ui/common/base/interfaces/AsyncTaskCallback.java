package com.nd.schoollife.ui.common.base.interfaces;

import com.nd.schoollife.ui.common.task.CallStyle;

/**
 * 异步任务结果的回调（在主线程）
 */
public interface AsyncTaskCallback {

    /**
     * @param taskCode  任务编号
     * @param callStyle 调用方式
     * @param result    任务结果，出错时为SquareErrorBean
     */
    void processOnPostExecute(int taskCode, CallStyle callStyle, Object result);
}
