/*
 * Captures a plugin plus the start and end positions of a gesture seek, and forwards all three to
 * NotificationService.notifyGestureSeek when run.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class GestureSeekRunnable implements Runnable {
    private final VideoPlugin plugin;
    private final long start;
    private final long end;

    private GestureSeekRunnable(VideoPlugin plugin, long start, long end) {
        this.plugin = plugin;
        this.start = start;
        this.end = end;
    }

    public static Runnable create(VideoPlugin plugin, long start, long end) {
        return new GestureSeekRunnable(plugin, start, end);
    }

    @Override
    public void run() {
        // Arguments keep the order plugin, start, end; for example, create(p, 1000, 4000) reports
        // start 1000 and end 4000.
        NotificationService.notifyGestureSeek(plugin, start, end);
    }
}
