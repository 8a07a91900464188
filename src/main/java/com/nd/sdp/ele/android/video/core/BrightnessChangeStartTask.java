package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that captures a plugin and an int index at creation, and forwards both to
 * NotificationService.notifyBrightnessChangeStart each time it runs.
 */
final class BrightnessChangeStartTask implements Runnable {
  private final VideoPlugin plugin;
  private final int index;

  private BrightnessChangeStartTask(VideoPlugin plugin, int index) {
    this.plugin = plugin;
    this.index = index;
  }

  @Override public void run() {
    NotificationService.notifyBrightnessChangeStart(plugin, index);
  }

  public static Runnable create(VideoPlugin plugin, int index) {
    return new BrightnessChangeStartTask(plugin, index);
  }
}
