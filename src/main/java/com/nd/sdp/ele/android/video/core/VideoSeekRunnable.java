/*
 * Captures a plugin and a seek position and forwards them to NotificationService.notifyVideoSeek
 * when run.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VideoSeekRunnable implements Runnable {
    private final VideoPlugin plugin;
    private final long position;

    private VideoSeekRunnable(VideoPlugin plugin, long position) {
        this.plugin = plugin;
        this.position = position;
    }

    /**
     * Factory over the private constructor; each call builds a new task, because each seek carries
     * its own position.
     */
    public static Runnable create(VideoPlugin plugin, long position) {
        return new VideoSeekRunnable(plugin, position);
    }

    @Override
    public void run() {
        NotificationService.notifyVideoSeek(plugin, position);
    }
}
