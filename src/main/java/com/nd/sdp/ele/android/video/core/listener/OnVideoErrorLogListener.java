/*
 * Receives an UploadErrorMessage for each video playback error that is to be logged.
 */
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.hy.android.error.log.model.UploadErrorMessage;

/**
 * 播放错误日志的回调
 */
public interface OnVideoErrorLogListener {

    void onVideoError(UploadErrorMessage message);
}
