package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * Runnable that captures a plugin and one Video at creation, and passes them to
 * NotificationService.notifyChecking each time it runs.
 */
final class CheckingTask implements Runnable {
  private final VideoPlugin plugin;
  private final Video video;

  private CheckingTask(VideoPlugin plugin, Video video) {
    this.plugin = plugin;
    this.video = video;
  }

  @Override public void run() {
    NotificationService.notifyChecking(plugin, video);
  }

  public static Runnable create(VideoPlugin plugin, Video video) {
    return new CheckingTask(plugin, video);
  }
}
