/*
 * Marks a playback failure, so the error-message builder reports RESOURCE_PLAY_FAIL.
 */
package com.nd.sdp.ele.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * 播放错误异常
 */

public class PlayErrorException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_PLAY_FAIL;
    }
}
