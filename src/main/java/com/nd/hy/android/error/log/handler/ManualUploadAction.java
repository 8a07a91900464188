/*
 * Runs as manualUpload's doOnNext step, binding a handler and activity so each emitted record gets
 * user, device-state, device and app details before it is turned into JSON.
 */
package com.nd.hy.android.error.log.handler;

import android.app.Activity;

import com.nd.hy.android.error.log.model.UploadErrorMessage;

import rx.functions.Action1;

final class ManualUploadAction implements Action1{
    private final ErrorHandler handler;
    private final Activity activity;

    private ManualUploadAction(ErrorHandler handler, Activity activity){
        this.handler = handler;
        this.activity = activity;
    }

    public static Action1 create(ErrorHandler handler, Activity activity){
        return new ManualUploadAction(handler, activity);
    }

    @Override
    public void call(Object message) {
        handler.fillMessages(activity, (UploadErrorMessage)message);
    }
}
