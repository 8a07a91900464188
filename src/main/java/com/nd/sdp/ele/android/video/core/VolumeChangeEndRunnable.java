/*
 * Deferred volume-change-end callback that calls onVolumeChangeEnd directly on the captured plugin
 * when run.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VolumeChangeEndRunnable implements Runnable {
    private final VideoPlugin plugin;

    private VolumeChangeEndRunnable(VideoPlugin plugin) {
        this.plugin = plugin;
    }

    public static Runnable create(VideoPlugin plugin) {
        // Builds a new object on each call, holding only the plugin.
        return new VolumeChangeEndRunnable(plugin);
    }

    @Override
    public void run() {
        plugin.onVolumeChangeEnd();
    }
}
