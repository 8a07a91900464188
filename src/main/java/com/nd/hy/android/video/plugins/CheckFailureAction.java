/*
 * Rx error callback that casts each emitted value to Throwable and passes it to the bound
 * VideoCheckerPlugin's onFirstVideoCheckFailed; create makes a new instance bound to one plugin.
 */
package com.nd.hy.android.video.plugins;

import rx.functions.Action1;

final class CheckFailureAction implements Action1 {

  private final VideoCheckerPlugin plugin;

  private CheckFailureAction(VideoCheckerPlugin plugin) {
    this.plugin = plugin;
  }

  public static Action1 create(VideoCheckerPlugin plugin) {
    return new CheckFailureAction(plugin);
  }

  private static Action1 newInstance(VideoCheckerPlugin plugin) {
    return new CheckFailureAction(plugin);
  }

  @Override
  public void call(Object throwable) {
    plugin.onFirstVideoCheckFailed((Throwable) throwable);
  }
}
