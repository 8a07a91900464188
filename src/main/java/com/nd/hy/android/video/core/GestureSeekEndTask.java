/*
 * Wraps a gesture-seek end notification as a Runnable so it can be scheduled, keeping the plugin
 * and end position from creation and passing them to NotificationService.notifyGestureSeekEnd when
 * run.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;

final class GestureSeekEndTask implements Runnable {

    private final VideoPlugin plugin;
    private final long position;

    private GestureSeekEndTask(VideoPlugin plugin, long position) {
        this.plugin = plugin;
        this.position = position;
    }

    /**
     * Each call makes a new task; the Runnable return type means callers can only run or post it.
     */
    public static Runnable createGestureSeekEndTask(VideoPlugin plugin, long position) {
        return new GestureSeekEndTask(plugin, position);
    }

    private static Runnable newGestureSeekEndTask(VideoPlugin plugin, long position) {
        return new GestureSeekEndTask(plugin, position);
    }

    @Override
    public void run() {
        NotificationService.notifyGestureSeekEnd(plugin, position);
    }
}
