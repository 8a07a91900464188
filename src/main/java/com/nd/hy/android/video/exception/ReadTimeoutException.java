/*
 * Tags an ErrorLogException with RESOURCE_READ_TIMEOUT, the type used when its upload report is
 * built.
 */
package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

// 读取超时
public class ReadTimeoutException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_READ_TIMEOUT;
    }
}
