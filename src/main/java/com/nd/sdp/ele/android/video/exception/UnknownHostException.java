/*
 * Marks a host that could not be resolved, so the error-message builder reports
 * RESOURCE_UNKNOWN_HOST.
 */
package com.nd.sdp.ele.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * 找不到主机
 */

public class UnknownHostException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_UNKNOWN_HOST;
    }
}
