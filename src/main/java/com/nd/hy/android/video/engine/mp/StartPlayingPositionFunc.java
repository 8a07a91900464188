/*
 * Bridges an RxJava Func1 to MPEventHandler: each call passes the captured SafeMediaPlayer and
 * long array, plus the incoming Long, to the handler and returns the handler's result as the
 * mapped value.
 */
package com.nd.hy.android.video.engine.mp;

import rx.functions.Func1;

final class StartPlayingPositionFunc implements Func1 {
    private final MPEventHandler handler;
    private final SafeMediaPlayer player;
    /**
     * The array reference is stored as given, so this object and its creator see the same
     * contents.
     */
    private final long[] times;

    private StartPlayingPositionFunc(MPEventHandler handler, SafeMediaPlayer player, long[] times) {
        this.handler = handler;
        this.player = player;
        this.times = times;
    }

    public static Func1 create(MPEventHandler handler, SafeMediaPlayer player, long[] times) {
        return new StartPlayingPositionFunc(handler, player, times);
    }

    private static Func1 newInstance(MPEventHandler handler, SafeMediaPlayer player, long[] times) {
        return new StartPlayingPositionFunc(handler, player, times);
    }

    @Override
    public Object call(Object object) {
        return handler._lambda$startPlayingListener$5(player, times, (Long) object);
    }
}
