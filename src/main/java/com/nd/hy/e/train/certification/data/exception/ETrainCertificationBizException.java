/*
 * A checked-style business exception built on HermesException; BasicErrorHandler throws it for
 * HTTP errors without a readable error body.
 */
package com.nd.hy.e.train.certification.data.exception;

import com.nd.hy.android.hermes.frame.exception.HermesException;

/**
 * <p>
 * <b>Summary：</b>
 * 服务异常
 * </p>
 */
public class ETrainCertificationBizException extends HermesException {

    public ETrainCertificationBizException() {
    }

    public ETrainCertificationBizException(String detailMessage) {
        super(detailMessage);
    }

    public ETrainCertificationBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ETrainCertificationBizException(Throwable throwable) {
        super(throwable);
    }
}
