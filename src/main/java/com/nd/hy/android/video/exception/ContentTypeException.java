/*
 * Tags an ErrorLogException with RESOURCE_CONTENT_TYPE_CHECK_FAIL, the type used when its upload
 * report is built.
 */
package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * 类型错误
 */
public class ContentTypeException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_CONTENT_TYPE_CHECK_FAIL;
    }
}
