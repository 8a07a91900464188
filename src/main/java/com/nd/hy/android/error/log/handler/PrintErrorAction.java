/*
 * Error callback of uploadError's chain; it only prints the stack trace, so a failed collection or
 * upload never reaches the caller.
 */
package com.nd.hy.android.error.log.handler;

import rx.functions.Action1;

final class PrintErrorAction implements Action1{
    private static final PrintErrorAction INSTANCE = new PrintErrorAction();

    private PrintErrorAction(){

    }

    public static Action1 getInstance(){
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        ((Throwable)error).printStackTrace();
    }
}
