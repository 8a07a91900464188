package com.nd.ele.android.measure.problem.exception;

/**
 * The user's answers on the server differ from the ones kept here (answered elsewhere meanwhile).
 */
public class AnswerConflictException extends RuntimeException {

    public AnswerConflictException(String detailMessage) {
        super(detailMessage);
    }
}
