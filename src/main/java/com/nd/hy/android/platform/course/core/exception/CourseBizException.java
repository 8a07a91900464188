/*
 * Unchecked exception for business-rule failures in course study, a subtype of
 * CourseStudyException, whose four constructors only pass their arguments to the parent.
 */
package com.nd.hy.android.platform.course.core.exception;

public class CourseBizException extends CourseStudyException{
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
