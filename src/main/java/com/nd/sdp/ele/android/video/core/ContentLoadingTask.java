package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that captures a plugin and an int index at creation, and forwards both to
 * NotificationService.notifyContentLoading each time it runs.
 */
final class ContentLoadingTask implements Runnable {
  private final VideoPlugin plugin;
  private final int index;

  private ContentLoadingTask(VideoPlugin plugin, int index) {
    this.plugin = plugin;
    this.index = index;
  }

  @Override public void run() {
    NotificationService.notifyContentLoading(plugin, index);
  }

  public static Runnable create(VideoPlugin plugin, int index) {
    return new ContentLoadingTask(plugin, index);
  }
}
