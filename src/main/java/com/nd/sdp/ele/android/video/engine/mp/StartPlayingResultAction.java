/*
 * RxJava callback that casts each emitted item to Boolean and hands it to
 * MPEventHandler.onStartPlayingResult. An item of any other type fails the cast with
 * ClassCastException.
 */
package com.nd.sdp.ele.android.video.engine.mp;

import rx.functions.Action1;

final class StartPlayingResultAction implements Action1 {
    private final MPEventHandler handler;

    private StartPlayingResultAction(MPEventHandler handler) {
        this.handler = handler;
    }

    public static Action1 create(MPEventHandler handler) {
        return new StartPlayingResultAction(handler);
    }

    @Override
    public void call(Object o) {
        handler.onStartPlayingResult((Boolean) o);
    }
}
