/*
 * Rx success callback for the delayed-finish timer; it casts each emitted value to Long and passes
 * it to the bound plugin's onDelayFinish, which closes the player.
 */
package com.nd.sdp.ele.android.video.plugins;

import rx.functions.Action1;

final class DelayFinishAction implements Action1 {

  private final VideoErrorStrategyPlugin plugin;

  private DelayFinishAction(VideoErrorStrategyPlugin plugin) {
    this.plugin = plugin;
  }

  public static Action1 create(VideoErrorStrategyPlugin plugin) {
    return new DelayFinishAction(plugin);
  }

  private static Action1 newInstance(VideoErrorStrategyPlugin plugin) {
    return new DelayFinishAction(plugin);
  }

  @Override
  public void call(Object time) {
    plugin.onDelayFinish((Long) time);
  }
}
