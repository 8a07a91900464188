/*
 * Subscriber of uploadError's chain that hands each stored record to ErrorHandler.uploadOne, which
 * posts it and deletes it on success.
 */
package com.nd.hy.android.error.log.handler;

import com.nd.hy.android.error.log.model.UploadErrorMessage;

import rx.functions.Action1;

final class UploadErrorAction implements Action1{
    private final ErrorHandler handler;

    private UploadErrorAction(ErrorHandler handler) {
        this.handler = handler;
    }

    public static Action1 create(ErrorHandler handler) {
        return new UploadErrorAction(handler);
    }

    @Override
    public void call(Object message) {
        handler.uploadOne((UploadErrorMessage)message);
    }
}
