package com.nd.hy.android.problem.core.model;

import java.io.Serializable;

/**
 * A failure of the problem flow: the error, the event it happened in and that event's quiz position.
 */
public class ProblemErrorEntry implements Serializable {

    private final Throwable mThrowable;
    private final String mErrorEventName;
    private final int mErrorQuizPosition;

    public ProblemErrorEntry(Throwable throwable, String errorEventName, int errorQuizPosition) {
        mThrowable = throwable;
        mErrorEventName = errorEventName;
        mErrorQuizPosition = errorQuizPosition;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public String getErrorEventName() {
        return mErrorEventName;
    }

    public int getErrorQuizPosition() {
        return mErrorQuizPosition;
    }
}
