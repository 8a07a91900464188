package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import java.util.List;

/**
 * Runnable that keeps a plugin and a raw List reference from creation, and hands both to
 * NotificationService.notifyContentLoadingComplete when run.
 */
final class ContentLoadingCompleteTask implements Runnable {
  private final VideoPlugin plugin;
  /**
   * Holds the caller's list itself, so changes made to it before run are seen.
   */
  private final List list;

  private ContentLoadingCompleteTask(VideoPlugin plugin, List list) {
    this.plugin = plugin;
    this.list = list;
  }

  @Override public void run() {
    NotificationService.notifyContentLoadingComplete(plugin, list);
  }

  public static Runnable create(VideoPlugin plugin, List list) {
    return new ContentLoadingCompleteTask(plugin, list);
  }
}
