/*
 * Stateless Rx function that asks NotificationService whether a plugin is a play-error-finish
 * receiver and returns that answer as its result.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

final class PlayErrorFinishMapper implements Func1 {
    /**
     * Because the class has no state, one shared instance serves every caller.
     */
    private static final PlayErrorFinishMapper INSTANCE = new PlayErrorFinishMapper();

    private PlayErrorFinishMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return NotificationService.isPlayErrorFinishReceiver((Plugin) o);
    }
}
