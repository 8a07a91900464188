/*
 * Holds a plugin and the position where a gesture seek ended, and passes both to
 * NotificationService.notifyGestureSeekEnd when the task is run later.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class GestureSeekEndRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Fixed when create is called, so later seeks do not change what run reports.
     */
    private final long position;

    private GestureSeekEndRunnable(VideoPlugin plugin, long position) {
        this.plugin = plugin;
        this.position = position;
    }

    public static Runnable create(VideoPlugin plugin, long position) {
        return new GestureSeekEndRunnable(plugin, position);
    }

    @Override
    public void run() {
        NotificationService.notifyGestureSeekEnd(plugin, position);
    }
}
