/*
 * Marks a connection timeout, so the shared error-message builder reports
 * RESOURCE_CONNECT_TIMEOUT.
 */
package com.nd.sdp.ele.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * 连接超时错误
 */

public class ConnectTimeoutException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_CONNECT_TIMEOUT;
    }
}
