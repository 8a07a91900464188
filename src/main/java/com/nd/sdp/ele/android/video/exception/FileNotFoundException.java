/*
 * Marks a missing remote file, so the error-message builder reports RESOURCE_NOT_FOUND.
 */
package com.nd.sdp.ele.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * 返回请求文件找不到
 */

public class FileNotFoundException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_NOT_FOUND;
    }
}
