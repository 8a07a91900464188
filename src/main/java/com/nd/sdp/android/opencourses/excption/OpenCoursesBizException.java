/*
 * Business exception for this module, built on HermesException with its four usual constructor
 * forms. BasicErrorHandler raises it for HTTP errors whose body cannot be read as an ErrorEntry.
 */
package com.nd.sdp.android.opencourses.excption;

import com.nd.hy.android.hermes.frame.exception.HermesException;

public class OpenCoursesBizException extends HermesException {
    public OpenCoursesBizException() {
        super();
    }

    public OpenCoursesBizException(String detailMessage) {
        super(detailMessage);
    }

    public OpenCoursesBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public OpenCoursesBizException(Throwable throwable) {
        super(throwable);
    }
}
