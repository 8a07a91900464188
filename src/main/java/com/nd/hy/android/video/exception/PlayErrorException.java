/*
 * Tags an ErrorLogException with RESOURCE_PLAY_FAIL, the type used when its upload report is
 * built.
 */
package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * <p>
 * 播放出错
 */
public class PlayErrorException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_PLAY_FAIL;
    }
}
