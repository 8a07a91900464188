/*
 * Runnable that captures a plugin and a VideoState reference at creation, and hands both to
 * NotificationService.notifyVideoPrepare each time it runs.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

final class VideoPrepareTask implements Runnable {
  private final VideoPlugin plugin;
  /**
   * Holds the reference passed to create, so the state seen at run is that object as it stands
   * then.
   */
  private final VideoState state;

  private VideoPrepareTask(VideoPlugin plugin, VideoState state) {
    this.plugin = plugin;
    this.state = state;
  }

  @Override public void run() {
    NotificationService.notifyVideoPrepare(plugin, state);
  }

  public static Runnable create(VideoPlugin plugin, VideoState state) {
    return new VideoPrepareTask(plugin, state);
  }
}
