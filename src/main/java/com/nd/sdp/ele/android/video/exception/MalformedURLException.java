/*
 * Marks a malformed video URL, so the error-message builder reports RESOURCE_MALFORMED_URL.
 */
package com.nd.sdp.ele.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * 格式错误
 */

public class MalformedURLException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_MALFORMED_URL;
    }
}
