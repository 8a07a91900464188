/*
 * Bridges an RxJava error callback to MPEventHandler: the handler, a SafeMediaPlayer and a long
 * position are fixed at creation, and each call passes them to the handler with the received
 * value.
 */
package com.nd.hy.android.video.engine.mp;

import rx.functions.Action1;

final class StartPlayingErrorAction implements Action1 {
    private final MPEventHandler handler;
    private final SafeMediaPlayer player;
    private final long position;

    private StartPlayingErrorAction(MPEventHandler handler, SafeMediaPlayer player, long position) {
        this.handler = handler;
        this.player = player;
        this.position = position;
    }

    public static Action1 create(MPEventHandler handler, SafeMediaPlayer player, long position) {
        return new StartPlayingErrorAction(handler, player, position);
    }

    private static Action1 newInstance(MPEventHandler handler, SafeMediaPlayer player, long position) {
        return new StartPlayingErrorAction(handler, player, position);
    }

    @Override
    public void call(Object object) {
        // The value is cast to Throwable, so a non-Throwable argument raises ClassCastException
        // here before the handler runs.
        handler._lambda$startPlayingListener$7(player, position, (Throwable) object);
    }
}
