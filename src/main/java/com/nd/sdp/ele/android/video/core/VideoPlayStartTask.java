/*
 * Runnable that calls the plugin's onVideoPlayStart directly when run, without
 * NotificationService; it carries no other data.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VideoPlayStartTask implements Runnable {
  private final VideoPlugin plugin;

  private VideoPlayStartTask(VideoPlugin plugin) {
    this.plugin = plugin;
  }

  @Override public void run() {
    plugin.onVideoPlayStart();
  }

  public static Runnable create(VideoPlugin plugin) {
    return new VideoPlayStartTask(plugin);
  }
}
