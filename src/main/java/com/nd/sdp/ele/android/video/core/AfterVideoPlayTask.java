/*
 * Runnable that captures a plugin, a video and a play position when created, and passes them to
 * NotificationService.notifyAfterVideoPlay when run. Its fields are final, so each run reports the
 * same values fixed at create time.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;

final class AfterVideoPlayTask implements Runnable {
  private final VideoPlugin plugin;
  private final Video video;
  private final long position;

  private AfterVideoPlayTask(VideoPlugin plugin, Video video, long position) {
    this.plugin = plugin;
    this.video = video;
    this.position = position;
  }

  @Override public void run() {
    NotificationService.notifyAfterVideoPlay(plugin, video, position);
  }

  public static Runnable create(VideoPlugin plugin, Video video, long position) {
    return new AfterVideoPlayTask(plugin, video, position);
  }
}
