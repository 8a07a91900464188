/*
 * Stateless Rx function that maps each plugin to NotificationService.isPlayErrorReceiver for that
 * plugin; instance() hands out one shared object.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

final class PlayErrorMapper implements Func1 {
    private static final PlayErrorMapper INSTANCE = new PlayErrorMapper();

    private PlayErrorMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // The input must be a Plugin, or the cast throws ClassCastException.
        return NotificationService.isPlayErrorReceiver((Plugin) o);
    }
}
