package com.nd.sdp.star.starmodule.dao;

/**
 * A StarCallBack that hands everything on to another one; subclasses add their step.
 */
public class StarCallBackWrapper<T> extends StarCallBack<T> {

    private final StarCallBack<T> base;

    public StarCallBackWrapper(StarCallBack<T> base) {
        this.base = base;
    }

    @Override
    public void onSuccess(T t) {
        if (base != null) {
            base.onSuccess(t);
        }
    }

    @Override
    public void onFail(Exception exception) {
        if (base != null) {
            base.onFail(exception);
        }
    }

    @Override
    public Exception parseException(Exception e) {
        return base != null ? base.parseException(e) : e;
    }
}
