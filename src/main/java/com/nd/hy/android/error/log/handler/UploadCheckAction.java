/*
 * Final subscriber of handlerError's chain: for each saved record it asks the handler to upload
 * the whole stored queue when the strategy allows. The record it receives plays no part in that
 * decision.
 */
package com.nd.hy.android.error.log.handler;

import android.app.Activity;

import com.nd.hy.android.error.log.model.UploadErrorMessage;

import rx.functions.Action1;

final class UploadCheckAction implements Action1{
    private final ErrorHandler handler;
    private final Activity activity;

    private UploadCheckAction(ErrorHandler handler, Activity activity){
        this.handler = handler;
        this.activity = activity;
    }

    public static Action1 create(ErrorHandler handler, Activity activity){
        return new UploadCheckAction(handler, activity);
    }

    @Override
    public void call(Object message) {
        handler.uploadIfNeeded(activity, (UploadErrorMessage)message);
    }
}
