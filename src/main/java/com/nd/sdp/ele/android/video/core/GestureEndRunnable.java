/*
 * Defers a gesture-end notification: create captures a plugin and the touch event, and run later
 * passes both to NotificationService.notifyGestureEnd.
 */
package com.nd.sdp.ele.android.video.core;

import android.view.MotionEvent;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class GestureEndRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Stored as the given reference with no copy made here, so run uses whatever object was passed
     * to create.
     */
    private final MotionEvent event;

    private GestureEndRunnable(VideoPlugin plugin, MotionEvent event) {
        this.plugin = plugin;
        this.event = event;
    }

    public static Runnable create(VideoPlugin plugin, MotionEvent event) {
        return new GestureEndRunnable(plugin, event);
    }

    @Override
    public void run() {
        NotificationService.notifyGestureEnd(plugin, event);
    }
}
