package com.nd.sdp.star.starmodule.dao;

/**
 * The answer of a star request, on the main thread: its result, or the failure after
 * parseException has turned it into what the caller shows.
 */
public abstract class StarCallBack<T> {

    public abstract void onSuccess(T t);

    public void onFail(Exception exception) {
    }

    public Exception parseException(Exception e) {
        return e;
    }
}
