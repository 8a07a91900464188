/*
 * Stateless Rx function that returns NotificationService.isVideoFinishReceiver for the given
 * plugin, exposed as one shared instance.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

final class VideoFinishMapper implements Func1 {
    private static final VideoFinishMapper INSTANCE = new VideoFinishMapper();

    private VideoFinishMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // The result is passed through as an Object without inspection.
        return NotificationService.isVideoFinishReceiver((Plugin) o);
    }
}
