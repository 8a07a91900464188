/*
 * RxJava mapping function that casts each emitted item to Long and returns whatever
 * MPEventHandler.onStartPlayingPositions gives for it, along with the player and positions array
 * captured at creation. The array is held by reference, so later changes the caller makes to it
 * are visible to the mapper.
 */
package com.nd.sdp.ele.android.video.engine.mp;

import rx.functions.Func1;

final class StartPlayingMapper implements Func1 {
    private final MPEventHandler handler;
    private final SafeMediaPlayer player;
    private final long[] positions;

    private StartPlayingMapper(MPEventHandler handler, SafeMediaPlayer player, long[] positions) {
        this.handler = handler;
        this.player = player;
        this.positions = positions;
    }

    public static Func1 create(MPEventHandler handler, SafeMediaPlayer player, long[] positions) {
        return new StartPlayingMapper(handler, player, positions);
    }

    @Override
    public Object call(Object o) {
        return handler.onStartPlayingPositions(player, positions, (Long) o);
    }
}
