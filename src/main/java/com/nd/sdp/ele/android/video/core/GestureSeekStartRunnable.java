/*
 * Holds a plugin and the position where a gesture seek began, and passes them to
 * NotificationService.notifyGestureSeekStart when executed.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class GestureSeekStartRunnable implements Runnable {
    private final VideoPlugin plugin;
    private final long position;

    private GestureSeekStartRunnable(VideoPlugin plugin, long position) {
        this.plugin = plugin;
        this.position = position;
    }

    /**
     * Static factory over the private constructor; it returns the plain Runnable type, so callers
     * see only run.
     */
    public static Runnable create(VideoPlugin plugin, long position) {
        return new GestureSeekStartRunnable(plugin, position);
    }

    @Override
    public void run() {
        NotificationService.notifyGestureSeekStart(plugin, position);
    }
}
