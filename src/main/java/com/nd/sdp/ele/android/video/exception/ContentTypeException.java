/*
 * Marks a failed content-type check, so the shared error-message builder reports
 * RESOURCE_CONTENT_TYPE_CHECK_FAIL.
 */
package com.nd.sdp.ele.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * 返回内容类型错误
 */

public class ContentTypeException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_CONTENT_TYPE_CHECK_FAIL;
    }
}
