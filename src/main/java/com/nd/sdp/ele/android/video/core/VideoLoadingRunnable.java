/*
 * Captures a plugin and a loading progress value and forwards them to
 * NotificationService.notifyVideoLoading when run.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VideoLoadingRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Copied as a primitive at creation, so run reports the progress as it was at that moment.
     */
    private final float progress;

    private VideoLoadingRunnable(VideoPlugin plugin, float progress) {
        this.plugin = plugin;
        this.progress = progress;
    }

    public static Runnable create(VideoPlugin plugin, float progress) {
        return new VideoLoadingRunnable(plugin, progress);
    }

    @Override
    public void run() {
        NotificationService.notifyVideoLoading(plugin, progress);
    }
}
