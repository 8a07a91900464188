/*
 * Runnable that calls the plugin's onBrightnessChangeEnd directly when run, rather than going
 * through NotificationService; it carries no other data.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class BrightnessChangeEndTask implements Runnable {
  private final VideoPlugin plugin;

  private BrightnessChangeEndTask(VideoPlugin plugin) {
    this.plugin = plugin;
  }

  @Override public void run() {
    plugin.onBrightnessChangeEnd();
  }

  public static Runnable create(VideoPlugin plugin) {
    return new BrightnessChangeEndTask(plugin);
  }
}
