/*
 * Adapts a plain Runnable to an RxJava Action0 so it can be handed to a Scheduler.Worker; call
 * runs the wrapped runnable.
 */
package com.nd.hy.android.blur.util;

import rx.functions.Action0;

final class RunnableAction implements Action0 {
  private final Runnable runnable;

  private RunnableAction(Runnable runnable) {
    this.runnable = runnable;
  }

  public static Action0 wrap(Runnable runnable) {
    return newAction(runnable);
  }

  private static Action0 newAction(Runnable runnable) {
    return new RunnableAction(runnable);
  }

  @Override public void call() {
    this.runnable.run();
  }
}
