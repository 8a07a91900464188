/*
 * Tags an ErrorLogException with RESOURCE_MALFORMED_URL, the type used when its upload report is
 * built.
 */
package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

//URL解析错误
public class MalformedURLException extends ErrorLogException {

    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESOURCE_MALFORMED_URL;
    }
}
