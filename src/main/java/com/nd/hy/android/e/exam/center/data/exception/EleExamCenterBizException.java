/*
 * Business-level exception for the exam center data layer. Each constructor passes its message and
 * cause straight to HermesException and adds no state of its own.
 */
package com.nd.hy.android.e.exam.center.data.exception;

import com.nd.hy.android.hermes.frame.exception.HermesException;

/**
 * 业务类异常
 */
public class EleExamCenterBizException extends HermesException {
    public EleExamCenterBizException() {
        super();
    }

    public EleExamCenterBizException(String detailMessage) {
        super(detailMessage);
    }

    public EleExamCenterBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EleExamCenterBizException(Throwable throwable) {
        super(throwable);
    }
}
