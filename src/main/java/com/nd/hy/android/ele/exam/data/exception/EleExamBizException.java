/*
 * Exception type built on HermesException that adds no state of its own. Each constructor passes
 * its message and/or cause straight to the matching superclass constructor.
 */
package com.nd.hy.android.ele.exam.data.exception;

import com.nd.hy.android.hermes.frame.exception.HermesException;

public class EleExamBizException extends HermesException {

    public EleExamBizException() {
        super();
    }

    public EleExamBizException(String detailMessage) {
        super(detailMessage);
    }

    public EleExamBizException( String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EleExamBizException(Throwable throwable) {
        super(throwable);
    }

}
