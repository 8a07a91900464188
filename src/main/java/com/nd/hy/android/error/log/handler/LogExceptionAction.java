/*
 * Shared error callback of handlerError's chain; it passes each throwable to
 * ErrorHandler.logUploadException, which logs only a fixed message.
 */
package com.nd.hy.android.error.log.handler;

import rx.functions.Action1;

final class LogExceptionAction implements Action1{
    private static final LogExceptionAction INSTANCE = new LogExceptionAction();

    private LogExceptionAction(){

    }

    public static Action1 getInstance(){
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        ErrorHandler.logUploadException((Throwable) error);
    }
}
