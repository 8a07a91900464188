/*
 * Wraps a gesture-seek start notification as a Runnable so it can be scheduled, keeping the plugin
 * and start position from creation and passing them to NotificationService.notifyGestureSeekStart
 * when run.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;

final class GestureSeekStartTask implements Runnable {

    private final VideoPlugin plugin;
    private final long position;

    private GestureSeekStartTask(VideoPlugin plugin, long position) {
        this.plugin = plugin;
        this.position = position;
    }

    /**
     * Each call makes a new task; the Runnable return type means callers can only run or post it.
     */
    public static Runnable createGestureSeekStartTask(VideoPlugin plugin, long position) {
        return new GestureSeekStartTask(plugin, position);
    }

    private static Runnable newGestureSeekStartTask(VideoPlugin plugin, long position) {
        return new GestureSeekStartTask(plugin, position);
    }

    @Override
    public void run() {
        NotificationService.notifyGestureSeekStart(plugin, position);
    }
}
