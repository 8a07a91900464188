/*
 * Rx action carrying one error; each call passes that same error and the received plugin to
 * NotificationService.notifyPlayErrorFinish.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;

import rx.functions.Action1;

final class PlayErrorFinishAction implements Action1 {
    private final ErrorInfo error;

    private PlayErrorFinishAction(ErrorInfo error) {
        this.error = error;
    }

    public static Action1 create(ErrorInfo error) {
        return new PlayErrorFinishAction(error);
    }

    @Override
    public void call(Object o) {
        // Casts the emitted object to VideoPlugin, so it must be one.
        NotificationService.notifyPlayErrorFinish(error, (VideoPlugin) o);
    }
}
