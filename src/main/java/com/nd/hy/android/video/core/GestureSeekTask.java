/*
 * Wraps a gesture-seek progress notification as a Runnable, keeping the plugin and both positions
 * from creation and passing them to NotificationService.notifyGestureSeek when run.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;

final class GestureSeekTask implements Runnable {

    private final VideoPlugin plugin;
    private final long fromPosition;
    private final long toPosition;

    private GestureSeekTask(VideoPlugin plugin, long fromPosition, long toPosition) {
        this.plugin = plugin;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    /**
     * Each call makes a new task; the positions are fixed here, so a later change in the caller
     * does not reach a task already queued.
     */
    public static Runnable createGestureSeekTask(VideoPlugin plugin, long fromPosition, long toPosition) {
        return new GestureSeekTask(plugin, fromPosition, toPosition);
    }

    private static Runnable newGestureSeekTask(VideoPlugin plugin, long fromPosition, long toPosition) {
        return new GestureSeekTask(plugin, fromPosition, toPosition);
    }

    @Override
    public void run() {
        NotificationService.notifyGestureSeek(plugin, fromPosition, toPosition);
    }
}
