/*
 * Stateless Rx action that calls onVideoPlayerStop directly on each VideoPlugin it receives,
 * rather than going through NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import rx.functions.Action1;

final class PlayerStopAction implements Action1 {
    private static final PlayerStopAction INSTANCE = new PlayerStopAction();

    private PlayerStopAction() {
    }

    /**
     * Returns the single shared instance, which is safe to reuse because the action holds no
     * fields.
     */
    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ((VideoPlugin) o).onVideoPlayerStop();
    }
}
