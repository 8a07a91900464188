/*
 * Deferred pause callback: run calls onVideoPause directly on the captured plugin, without going
 * through NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VideoPauseRunnable implements Runnable {
    /**
     * Must be non-null, since run dereferences it.
     */
    private final VideoPlugin plugin;

    private VideoPauseRunnable(VideoPlugin plugin) {
        this.plugin = plugin;
    }

    public static Runnable create(VideoPlugin plugin) {
        return new VideoPauseRunnable(plugin);
    }

    @Override
    public void run() {
        plugin.onVideoPause();
    }
}
