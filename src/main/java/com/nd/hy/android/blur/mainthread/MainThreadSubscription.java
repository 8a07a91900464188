/*
 * Subscription whose teardown, executeOnMain, is run on the Android main thread when unsubscribe
 * is called.
 */
package com.nd.hy.android.blur.mainthread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import rx.Subscription;

abstract class MainThreadSubscription implements Runnable, Subscription {
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  // Non-zero once unsubscribed; the updater finds this field by its name
  private volatile int b;
  private static final AtomicIntegerFieldUpdater<MainThreadSubscription> unsubscribedUpdater =
      AtomicIntegerFieldUpdater.newUpdater(MainThreadSubscription.class, "b");

  @Override public final boolean isUnsubscribed() {
    return b != 0;
  }

  @Override public final void unsubscribe() {
    // The compare-and-set from 0 to 1 lets only the first unsubscribe call go on, so repeated or
    // concurrent calls do nothing.
    if (unsubscribedUpdater.compareAndSet(this, 0, 1)) {
      if (Looper.getMainLooper() == Looper.myLooper()) {
        executeOnMain();
      } else {
        // Off the main thread the instance posts itself, and run then calls executeOnMain there.
        mainHandler.post(this);
      }
    }
  }

  @Override public final void run() {
    executeOnMain();
  }

  protected abstract void executeOnMain();
}
