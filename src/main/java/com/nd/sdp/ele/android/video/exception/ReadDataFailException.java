/*
 * Marks a failure while reading data, so the error-message builder reports
 * RESOURCE_READ_DATA_FAIL.
 */
package com.nd.sdp.ele.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/**
 * 读数据异常
 */

public class ReadDataFailException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_READ_DATA_FAIL;
    }
}
