/*
 * Tags an ErrorLogException with RESOURCE_CONNECT_TIMEOUT, the type used when its upload report is
 * built.
 */
package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

//连接超时
public class ConnectTimeoutException extends ErrorLogException {
    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_CONNECT_TIMEOUT;
    }
}
