/*
 * Click listener that forwards every click, with the clicked view, to the bound VideoGuidePlugin's
 * onGuideClick; create wraps one plugin in a new listener instance.
 */
package com.nd.hy.android.video.plugins;

import android.view.View;

final class GuideClickAction implements View.OnClickListener {

  private final VideoGuidePlugin plugin;

  private GuideClickAction(VideoGuidePlugin plugin) {
    this.plugin = plugin;
  }

  public static View.OnClickListener create(VideoGuidePlugin plugin) {
    return new GuideClickAction(plugin);
  }

  private static View.OnClickListener newInstance(VideoGuidePlugin plugin) {
    return new GuideClickAction(plugin);
  }

  @Override
  public void onClick(View view) {
    plugin.onGuideClick(view);
  }
}
