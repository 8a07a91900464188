/*
 * Logs any throwable passed in; one shared instance serves as an error callback for subscribe
 * calls.
 */
package com.nd.sdp.ele.android.video.plugins.content;

import com.nd.sdp.ele.android.video.common.log.Logger;

import rx.functions.Action1;

final class StackTraceAction implements Action1 {

    private static final StackTraceAction INSTANCE = new StackTraceAction();

    public static Action1 getInstance() {
        return INSTANCE;
    }

    private StackTraceAction() {

    }

    @Override
    public void call(Object o) {
        // The cast is unchecked; a non-Throwable argument throws ClassCastException.
        Logger.printStackTrace((Throwable) o);
    }
}
