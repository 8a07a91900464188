package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that calls the plugin's onContentLoadingStart directly when run, rather than going
 * through NotificationService; it carries no other data.
 */
final class ContentLoadingStartTask implements Runnable {
  private final VideoPlugin plugin;

  private ContentLoadingStartTask(VideoPlugin plugin) {
    this.plugin = plugin;
  }

  @Override public void run() {
    plugin.onContentLoadingStart();
  }

  public static Runnable create(VideoPlugin plugin) {
    return new ContentLoadingStartTask(plugin);
  }
}
