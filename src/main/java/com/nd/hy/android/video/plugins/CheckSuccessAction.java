/*
 * Rx success callback that casts each emitted value to Video and passes it, null included, to the
 * bound VideoCheckerPlugin's onFirstVideoChecked; create makes a new instance for each plugin.
 */
package com.nd.hy.android.video.plugins;

import com.nd.hy.android.video.core.model.Video;

import rx.functions.Action1;

final class CheckSuccessAction implements Action1 {

  private final VideoCheckerPlugin plugin;

  private CheckSuccessAction(VideoCheckerPlugin plugin) {
    this.plugin = plugin;
  }

  public static Action1 create(VideoCheckerPlugin plugin) {
    return new CheckSuccessAction(plugin);
  }

  private static Action1 newInstance(VideoCheckerPlugin plugin) {
    return new CheckSuccessAction(plugin);
  }

  @Override
  public void call(Object video) {
    plugin.onFirstVideoChecked((Video) video);
  }
}
