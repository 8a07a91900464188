/*
 * Runnable that calls onToolBarActionStart on the OnToolBarListener captured at creation, directly
 * rather than through NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;

final class ToolBarActionStartTask implements Runnable {
  private final OnToolBarListener listener;

  private ToolBarActionStartTask(OnToolBarListener listener) {
    this.listener = listener;
  }

  @Override public void run() {
    listener.onToolBarActionStart();
  }

  public static Runnable create(OnToolBarListener listener) {
    return new ToolBarActionStartTask(listener);
  }
}
