/*
 * Unchecked exception carrying a message taken from the server's response envelope; the error
 * handler raises it when an error body parses as one.
 */
package com.nd.hy.android.platform.course.data.exception;

public class CourseBizException extends CourseStudyException {

    public CourseBizException() {
    }

    public CourseBizException(String detailMessage) {
        super(detailMessage);
    }

    public CourseBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CourseBizException(Throwable throwable) {
        super(throwable);
    }
}
