/*
 * Wraps the end of a volume change as a Runnable that calls onVolumeChangeEnd on the plugin
 * directly, with no NotificationService in between.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;

final class VolumeChangeEndTask implements Runnable {

    private final VideoPlugin plugin;

    private VolumeChangeEndTask(VideoPlugin plugin) {
        this.plugin = plugin;
    }

    public static Runnable createVolumeChangeEndTask(VideoPlugin plugin) {
        return new VolumeChangeEndTask(plugin);
    }

    private static Runnable newVolumeChangeEndTask(VideoPlugin plugin) {
        return new VolumeChangeEndTask(plugin);
    }

    @Override
    public void run() {
        plugin.onVolumeChangeEnd();
    }
}
