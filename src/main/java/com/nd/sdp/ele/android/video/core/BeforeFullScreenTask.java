/*
 * Runnable that fixes a plugin and a full-screen flag at creation, and forwards them to
 * NotificationService.notifyBeforeFullScreen each time it runs.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class BeforeFullScreenTask implements Runnable {
  private final VideoPlugin plugin;
  private final boolean fullScreen;

  private BeforeFullScreenTask(VideoPlugin plugin, boolean fullScreen) {
    this.plugin = plugin;
    this.fullScreen = fullScreen;
  }

  @Override public void run() {
    NotificationService.notifyBeforeFullScreen(plugin, fullScreen);
  }

  public static Runnable create(VideoPlugin plugin, boolean fullScreen) {
    return new BeforeFullScreenTask(plugin, fullScreen);
  }
}
