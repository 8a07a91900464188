/*
 * Tags an ErrorLogException with RESOURCE_READ_DATA_FAIL, the type used when its upload report is
 * built.
 */
package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

//读取数据失败
public class ReadDataFailException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_READ_DATA_FAIL;
    }

}
