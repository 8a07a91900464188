/*
 * Shared RxJava error callback that prints each throwable's stack trace; the one stateless
 * instance is reused everywhere.
 */
package com.nd.android.sdp.dm.observer;

import rx.functions.Action1;

final class ErrorPrintAction implements Action1<Throwable> {
    private static final ErrorPrintAction instance = new ErrorPrintAction();

    private ErrorPrintAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
