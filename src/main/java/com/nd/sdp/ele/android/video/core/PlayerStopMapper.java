/*
 * Stateless Rx function that returns NotificationService.isVideoPlayerStopReceiver for each plugin
 * passed in.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

final class PlayerStopMapper implements Func1 {
    private static final PlayerStopMapper INSTANCE = new PlayerStopMapper();

    private PlayerStopMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // Casts to the framework Plugin type, which is broader than the VideoPlugin that the
        // actions need.
        return NotificationService.isVideoPlayerStopReceiver((Plugin) o);
    }
}
