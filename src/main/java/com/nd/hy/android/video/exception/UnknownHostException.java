/*
 * Tags an ErrorLogException with RESOURCE_UNKNOWN_HOST, the type used when its upload report is
 * built.
 */
package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

//未知主机异常
public class UnknownHostException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_UNKNOWN_HOST;
    }
}
