/*
 * Captures a plugin and a loading rate so that NotificationService.notifyVideoLoadingRate can be
 * called later, when run executes.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VideoLoadingRateRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * A float snapshot taken at create; reporting a later rate needs a new runnable.
     */
    private final float rate;

    private VideoLoadingRateRunnable(VideoPlugin plugin, float rate) {
        this.plugin = plugin;
        this.rate = rate;
    }

    public static Runnable create(VideoPlugin plugin, float rate) {
        return new VideoLoadingRateRunnable(plugin, rate);
    }

    @Override
    public void run() {
        NotificationService.notifyVideoLoadingRate(plugin, rate);
    }
}
