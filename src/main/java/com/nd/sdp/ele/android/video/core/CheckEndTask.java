package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import java.util.List;

/**
 * Runnable that keeps a plugin and a raw List reference from creation, and hands both to
 * NotificationService.notifyCheckEnd when run.
 */
final class CheckEndTask implements Runnable {
  private final VideoPlugin plugin;
  /**
   * Holds the caller's list itself, so changes made to it before run are seen.
   */
  private final List list;

  private CheckEndTask(VideoPlugin plugin, List list) {
    this.plugin = plugin;
    this.list = list;
  }

  @Override public void run() {
    NotificationService.notifyCheckEnd(plugin, list);
  }

  public static Runnable create(VideoPlugin plugin, List list) {
    return new CheckEndTask(plugin, list);
  }
}
