/*
 * Stateless shared map step in manualUpload that turns a filled record into JSON through
 * ErrorHandler.toJson before PostUploadFunc posts it.
 */
package com.nd.hy.android.error.log.handler;

import com.nd.hy.android.error.log.model.UploadErrorMessage;

import rx.functions.Func1;

final class ToJsonFunc implements Func1{
    private static final ToJsonFunc INSTANCE = new ToJsonFunc();
    private ToJsonFunc(){

    }

    public static Func1 getInstance(){
        return INSTANCE;
    }

    @Override
    public Object call(Object message) {
        return ErrorHandler.toJson((UploadErrorMessage)message);
    }
}
