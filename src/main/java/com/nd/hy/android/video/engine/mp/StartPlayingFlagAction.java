/*
 * Bridges an RxJava Action1 to MPEventHandler, passing each received value to the handler as a
 * Boolean.
 */
package com.nd.hy.android.video.engine.mp;

import rx.functions.Action1;

final class StartPlayingFlagAction implements Action1 {
    private final MPEventHandler handler;

    private StartPlayingFlagAction(MPEventHandler handler) {
        this.handler = handler;
    }

    public static Action1 create(MPEventHandler handler) {
        return new StartPlayingFlagAction(handler);
    }

    private static Action1 newInstance(MPEventHandler handler) {
        return new StartPlayingFlagAction(handler);
    }

    @Override
    public void call(Object object) {
        // A null passes the cast, but any non-Boolean value throws ClassCastException.
        handler._lambda$startPlayingListener$6((Boolean) object);
    }
}
