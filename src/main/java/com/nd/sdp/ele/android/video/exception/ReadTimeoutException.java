/*
 * Marks a read timeout, so the error-message builder reports RESOURCE_READ_TIMEOUT.
 */
package com.nd.sdp.ele.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * 读取超时错误
 */

public class ReadTimeoutException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_READ_TIMEOUT;
    }
}
