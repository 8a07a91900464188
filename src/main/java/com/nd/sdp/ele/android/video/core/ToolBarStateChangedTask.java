/*
 * Runnable that fixes a plugin and a toolbar-enabled flag at creation, and forwards them to
 * NotificationService.notifyToolBarStateChanged each time it runs.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class ToolBarStateChangedTask implements Runnable {
  private final VideoPlugin plugin;
  private final boolean enabled;

  private ToolBarStateChangedTask(VideoPlugin plugin, boolean enabled) {
    this.plugin = plugin;
    this.enabled = enabled;
  }

  @Override public void run() {
    NotificationService.notifyToolBarStateChanged(plugin, enabled);
  }

  public static Runnable create(VideoPlugin plugin, boolean enabled) {
    return new ToolBarStateChangedTask(plugin, enabled);
  }
}
