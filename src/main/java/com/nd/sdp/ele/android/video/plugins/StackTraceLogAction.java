/*
 * A shared Rx error callback that prints a throwable's stack trace through the video Logger.
 */
package com.nd.sdp.ele.android.video.plugins;

import com.nd.sdp.ele.android.video.common.log.Logger;

import rx.functions.Action1;

final class StackTraceLogAction implements Action1 {

    private StackTraceLogAction() {
    }

    private static final StackTraceLogAction INSTANCE = new StackTraceLogAction();

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object throwable) {
        // The argument must be a Throwable; any other type throws ClassCastException here.
        Logger.printStackTrace((Throwable) throwable);
    }
}
