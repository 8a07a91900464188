/*
 * RxJava error callback that casts the emitted object to Throwable and passes it to
 * MPEventHandler.onStartPlayingError, together with the player and start position fixed at
 * creation. An item that is not a Throwable fails the cast with ClassCastException.
 */
package com.nd.sdp.ele.android.video.engine.mp;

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

    @Override
    public void call(Object o) {
        handler.onStartPlayingError(player, position, (Throwable) o);
    }
}
