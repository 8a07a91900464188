package com.nd.hy.android.blur.util;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Holds factory methods to generate some useful {@link Executor}
 */
public class ExecutorUtil {

  /**
   * The {@link Executor} which runs everything immediately on the {@code calling} thread.
   *
   * @return {@link Executor} that runs everything immediately on the calling thread
   */
  public static Executor getSynchronousExecutor() {
    return new SynchronousExecutor();
  }

  /**
   * Runs the task inline; the caller blocks until it returns and sees any exception it throws.
   */
  private static class SynchronousExecutor implements Executor {
    @Override public void execute(@NonNull Runnable runnable) {
      runnable.run();
    }
  }

  /**
   * The {@link Executor} which runs everything in {@link Schedulers#io()}. That is It runs
   * everything in background thread
   *
   * @return {@link Executor} that runs everything on {@link Schedulers#io()}
   */
  public static Executor getIoExecutor() {
    return new IoExecutor();
  }

  private static class IoExecutor implements Executor {
    @Override public void execute(@NonNull final Runnable runnable) {
      // A new worker is created per task and unsubscribed once the task has run, which hands its
      // io thread back to the pool, so tasks may run on different io threads.
      final Scheduler.Worker worker = Schedulers.io().createWorker();
      worker.schedule(RunnableAction.wrap(new Runnable() {
        @Override public void run() {
          try {
            runnable.run();
          } finally {
            worker.unsubscribe();
          }
        }
      }));
    }
  }

  /**
   * The {@link Executor} which runs everything in a {@code SingleThreadExecutor}. That is
   * everything runs in a thread.
   *
   * @return {@link Executor} that runs everything on a single thread
   * @see Executors#newSingleThreadExecutor()
   */
  public static Executor getSingleThreadExecutor() {
    return new SingleThreadExecutor();
  }

  private static class SingleThreadExecutor implements Executor {
    // One single-thread executor for all calls, so the tasks run in order on its one thread.
    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override public void execute(@NonNull Runnable runnable) {
      executor.execute(runnable);
    }
  }
}
