/*
 * Counterpart of the gesture-end task: captures a plugin and the touch event that began a gesture,
 * then calls NotificationService.notifyGestureStart when run.
 */
package com.nd.sdp.ele.android.video.core;

import android.view.MotionEvent;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class GestureStartRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Kept by reference and not copied.
     */
    private final MotionEvent event;

    private GestureStartRunnable(VideoPlugin plugin, MotionEvent event) {
        this.plugin = plugin;
        this.event = event;
    }

    public static Runnable create(VideoPlugin plugin, MotionEvent event) {
        return new GestureStartRunnable(plugin, event);
    }

    @Override
    public void run() {
        NotificationService.notifyGestureStart(plugin, event);
    }
}
