/*
 * Business exception built on HermesException. The error handler raises it for HTTP failures that
 * have no readable error entry, and its four constructors pass message and cause straight to the
 * parent.
 */
package com.nd.ele.android.coin.certificate.data.exception;

import com.nd.hy.android.hermes.frame.exception.HermesException;

public class EleExamBizException extends HermesException {

    public EleExamBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EleExamBizException(Throwable throwable) {
        super(throwable);
    }

    public EleExamBizException(String detailMessage) {
        super(detailMessage);
    }

    public EleExamBizException() {
        super();
    }
}
