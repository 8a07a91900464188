/*
 * Runnable that calls onToolBarActionEnd on the OnToolBarListener captured at creation, directly
 * and without NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;

final class ToolBarActionEndTask implements Runnable {
  private final OnToolBarListener listener;

  private ToolBarActionEndTask(OnToolBarListener listener) {
    this.listener = listener;
  }

  @Override public void run() {
    listener.onToolBarActionEnd();
  }

  public static Runnable create(OnToolBarListener listener) {
    return new ToolBarActionEndTask(listener);
  }
}
