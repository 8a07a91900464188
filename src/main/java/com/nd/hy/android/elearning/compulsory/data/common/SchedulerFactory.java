/*
 * Supplies one static RxJava scheduler over a BackgroundThreadExecutor sized by MAX_THREAD_NUM, so
 * every caller of getIoScheduler shares the same executor.
 */
package com.nd.hy.android.elearning.compulsory.data.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory {

    private static final int MAX_THREAD_NUM = 3;

    private static ExecutorService sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "Work Thread - ");

    private static Scheduler sIoScheduler = Schedulers.from(sExecutors);

    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}
