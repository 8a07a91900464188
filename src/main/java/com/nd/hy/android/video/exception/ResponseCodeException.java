/*
 * Tags an ErrorLogException with RESOURCE_RESPONSE_CODE_ERROR, the type used when its upload
 * report is built.
 */
package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * <p>
 * 响应码错误
 */
public class ResponseCodeException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_RESPONSE_CODE_ERROR;
    }

}
