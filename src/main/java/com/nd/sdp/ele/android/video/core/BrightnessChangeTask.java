package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that holds a plugin and an int index fixed at creation, and forwards both to
 * NotificationService.notifyBrightnessChange each time it runs.
 */
final class BrightnessChangeTask implements Runnable {
  private final VideoPlugin plugin;
  private final int index;

  private BrightnessChangeTask(VideoPlugin plugin, int index) {
    this.plugin = plugin;
    this.index = index;
  }

  @Override public void run() {
    NotificationService.notifyBrightnessChange(plugin, index);
  }

  public static Runnable create(VideoPlugin plugin, int index) {
    return new BrightnessChangeTask(plugin, index);
  }
}
