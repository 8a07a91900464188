/*
 * Rx action that casts each received object to Throwable and passes it to Logger.printStackTrace;
 * it keeps no state, so one shared instance is enough.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.common.log.Logger;

import rx.functions.Action1;

final class StackTraceAction implements Action1 {
    private static final StackTraceAction INSTANCE = new StackTraceAction();

    private StackTraceAction() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        Logger.printStackTrace((Throwable) o);
    }
}
