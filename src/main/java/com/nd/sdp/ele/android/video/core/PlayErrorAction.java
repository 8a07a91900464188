/*
 * Rx action that delivers a play error to one plugin at a time: the state and error are fixed at
 * creation, and the plugin arrives as the call argument.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import rx.functions.Action1;

final class PlayErrorAction implements Action1 {
    private final VideoState state;
    private final ErrorInfo error;

    private PlayErrorAction(VideoState state, ErrorInfo error) {
        this.state = state;
        this.error = error;
    }

    public static Action1 create(VideoState state, ErrorInfo error) {
        return new PlayErrorAction(state, error);
    }

    @Override
    public void call(Object o) {
        // The raw Action1 supplies an Object, which is cast to VideoPlugin, so any other element
        // type throws ClassCastException.
        NotificationService.notifyPlayError(state, error, (VideoPlugin) o);
    }
}
