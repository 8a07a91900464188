package com.nd.hy.android.platform.course.data.exception;

/**
 * System-level failure (network, an answer that could not be read).
 */
public class SysException extends CourseStudyException {

    public SysException() {
    }

    public SysException(String detailMessage) {
        super(detailMessage);
    }

    public SysException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SysException(Throwable throwable) {
        super(throwable);
    }
}
