/*
 * Base unchecked exception for course study errors: extending RuntimeException means callers need
 * not declare or catch it, and each constructor forwards to the matching parent constructor.
 */
package com.nd.hy.android.platform.course.core.exception;

public class CourseStudyException extends RuntimeException {
    public CourseStudyException() {
    }

    public CourseStudyException(String detailMessage) {
        super(detailMessage);
    }

    public CourseStudyException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CourseStudyException(Throwable throwable) {
        super(throwable);
    }
}
