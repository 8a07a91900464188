/*
 * Rx action that fixes a VideoState at creation and, for each VideoPlugin it receives, calls
 * NotificationService.notifyVideoFinish with that state and plugin.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import rx.functions.Action1;

final class VideoFinishAction implements Action1 {
    /**
     * The same state goes to every plugin this action is called with.
     */
    private final VideoState state;

    private VideoFinishAction(VideoState state) {
        this.state = state;
    }

    public static Action1 create(VideoState state) {
        return new VideoFinishAction(state);
    }

    @Override
    public void call(Object o) {
        NotificationService.notifyVideoFinish(state, (VideoPlugin) o);
    }
}
