package com.nd.hy.android.ele.exam.data.exception;

/**
 * The exam service's answer could not be read.
 */
public class SysException extends EleExamException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}
