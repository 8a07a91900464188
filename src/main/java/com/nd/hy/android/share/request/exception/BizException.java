package com.nd.hy.android.share.request.exception;

/**
 * A refusal of the share gateway (its error message), or a request that can't be sent.
 */
public class BizException extends RuntimeException {

    public BizException(String detailMessage) {
        super(detailMessage);
    }
}
