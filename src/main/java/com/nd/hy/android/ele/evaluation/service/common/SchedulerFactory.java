/*
 * Provides one shared rx Scheduler built on a background executor with a thread count of 3. Both
 * are created when the class loads, so every caller shares the same pool.
 */
package com.nd.hy.android.ele.evaluation.service.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory {
    private final static int MAX_THREAD_NUM = 3;

    private static ExecutorService sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "SchedulerFactory IO - ");
    private static Scheduler sIoScheduler = Schedulers.from(sExecutors);


    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }

}
