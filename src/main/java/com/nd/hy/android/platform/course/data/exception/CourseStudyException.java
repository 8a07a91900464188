/*
 * Unchecked base exception for the course data layer, so callers can catch CourseBizException and
 * any other subclass through one type. Every constructor passes straight to RuntimeException.
 */
package com.nd.hy.android.platform.course.data.exception;

/**
 * 课程学习组件异常
 */
public class CourseStudyException extends RuntimeException {

    public CourseStudyException() {
        super();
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
