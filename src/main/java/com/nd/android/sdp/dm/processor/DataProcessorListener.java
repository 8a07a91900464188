/*
 * In the presenter, isCanceled turns true on both pause and cancel.
 */
package com.nd.android.sdp.dm.processor;

/**
 * 数据写入的进度与取消
 */
public interface DataProcessorListener {

    boolean isCanceled();

    void onNotifyProgress(long current, long total);
}
