package com.nd.module_emotionmall.ui.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The module's background threads: one ordered worker for its local data (sMainScheduler), and a
 * pool for work that may run side by side (executeMore).
 */
public final class ThreadUtil {

    private static final ExecutorService sMainExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService sMoreExecutor = Executors.newCachedThreadPool();

    /** Runs work one item after another, in the order given. */
    public static final Scheduler sMainScheduler = Schedulers.from(sMainExecutor);

    private ThreadUtil() {
    }

    /** Runs the work on a pool thread. */
    public static void executeMore(Runnable runnable) {
        if (runnable != null) {
            sMoreExecutor.execute(runnable);
        }
    }
}
