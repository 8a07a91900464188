/*
 * Captures a plugin and an integer volume and forwards them to
 * NotificationService.notifyVolumeChange when run.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VolumeChangeRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Stored exactly as given, because this class does no range check.
     */
    private final int volume;

    private VolumeChangeRunnable(VideoPlugin plugin, int volume) {
        this.plugin = plugin;
        this.volume = volume;
    }

    public static Runnable create(VideoPlugin plugin, int volume) {
        return new VolumeChangeRunnable(plugin, volume);
    }

    @Override
    public void run() {
        NotificationService.notifyVolumeChange(plugin, volume);
    }
}
