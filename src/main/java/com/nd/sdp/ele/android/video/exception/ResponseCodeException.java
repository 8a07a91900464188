/*
 * Marks a response status that is not OK, so the error-message builder reports
 * RESOURCE_RESPONSE_CODE_ERROR.
 */
package com.nd.sdp.ele.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * 回应状态码不是OK
 */

public class ResponseCodeException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_RESPONSE_CODE_ERROR;
    }
}
