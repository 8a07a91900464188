/*
 * Checked business error based on HermesException. BasicErrorHandler throws it with Retrofit's own
 * message when an HTTP failure has no response or no parseable error body.
 */
package com.nd.hy.android.search.tag.exception;

import com.nd.hy.android.hermes.frame.exception.HermesException;

/**
 * @file EleSearchTagBizException.java
 * @brief 业务异常类
 */
public class EleSearchTagBizException extends HermesException {
    public EleSearchTagBizException() {
    }

    public EleSearchTagBizException(String detailMessage) {
        super(detailMessage);
    }

    public EleSearchTagBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EleSearchTagBizException(Throwable throwable) {
        super(throwable);
    }
}
