/*
 * Provides one process-wide RxJava scheduler backed by a background executor with a fixed thread
 * count.
 */
package com.nd.hy.android.search.tag.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * @file SchedulerFactory.java
 * @brief RxJava任务规度器
 */
public class SchedulerFactory {

    private static final int MAX_THREAD_NUM = 3;

    private static ExecutorService sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "Work Thread - ");
    private static Scheduler sIoScheduler;

    static {
        // The scheduler is built once, in the static initializer, so every caller of
        // getIoScheduler shares the same executor.
        sIoScheduler = Schedulers.from(sExecutors);
    }

    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}
