/*
 * Runnable that captures a plugin and an int index at creation, and forwards both to
 * NotificationService.notifyVolumeChangeStart each time it runs.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VolumeChangeStartTask implements Runnable {
  private final VideoPlugin plugin;
  private final int index;

  private VolumeChangeStartTask(VideoPlugin plugin, int index) {
    this.plugin = plugin;
    this.index = index;
  }

  @Override public void run() {
    NotificationService.notifyVolumeChangeStart(plugin, index);
  }

  public static Runnable create(VideoPlugin plugin, int index) {
    return new VolumeChangeStartTask(plugin, index);
  }
}
