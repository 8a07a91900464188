/*
 * Runs as handlerError's doOnNext step, binding the handler and activity so each incoming record
 * gets user info and device state and is saved before UploadCheckAction decides whether to upload.
 */
package com.nd.hy.android.error.log.handler;

import android.app.Activity;

import com.nd.hy.android.error.log.model.UploadErrorMessage;

import rx.functions.Action1;

final class SaveErrorAction implements Action1 {
    private final ErrorHandler handler;
    private final Activity activity;
    private SaveErrorAction(ErrorHandler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public static Action1 create(ErrorHandler handler, Activity activity) {
        return new SaveErrorAction(handler, activity);
    }

    @Override
    public void call(Object message) {
        handler.saveDeviceState(activity, (UploadErrorMessage) message);
    }
}
