/*
 * Tags an ErrorLogException with RESOURCE_NOT_FOUND, the type used when its upload report is
 * built.
 */
package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

//文件资源找不到
public class FileNotFoundException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_NOT_FOUND;
    }
}
