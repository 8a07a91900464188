/*
 * Supplies one shared RxJava scheduler backed by a background executor, so IO work from all
 * callers runs on the same executor.
 */
package com.nd.ele.collection.service.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory {

    /**
     * Thread count passed to the executor.
     */
    private static final int MAX_THREAD_NUM = 3;

    private static ExecutorService sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM,
            "SchedulerFactory IO - ");

    private static Scheduler sIoScheduler = Schedulers.from(sExecutors);

    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}
