/*
 * Rx success callback that casts each emitted value to a raw List and passes it to the bound
 * VideoCheckerPlugin's onOtherVideosChecked, which appends the videos that passed to the player.
 */
package com.nd.hy.android.video.plugins;

import java.util.List;

import rx.functions.Action1;

final class OtherVideosCheckAction implements Action1 {

  private final VideoCheckerPlugin plugin;

  private OtherVideosCheckAction(VideoCheckerPlugin plugin) {
    this.plugin = plugin;
  }

  public static Action1 create(VideoCheckerPlugin plugin) {
    return new OtherVideosCheckAction(plugin);
  }

  private static Action1 newInstance(VideoCheckerPlugin plugin) {
    return new OtherVideosCheckAction(plugin);
  }

  @Override
  public void call(Object videos) {
    plugin.onOtherVideosChecked((List) videos);
  }
}
