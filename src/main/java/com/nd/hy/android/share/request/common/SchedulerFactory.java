/*
 * Supplies one shared RxJava scheduler backed by a background executor created at class load with
 * MAX_THREAD_NUM 3; every caller of getIoScheduler gets that same scheduler and pool.
 */
package com.nd.hy.android.share.request.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory
{

    private static final int MAX_THREAD_NUM = 3;

    private static ExecutorService sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "SchedulerFactory IO - " );
    private static Scheduler       sIoScheduler;

    static
    {
        sIoScheduler = Schedulers.from(sExecutors);
    }

    public static Scheduler getIoScheduler()
    {
        return sIoScheduler;
    }
}
