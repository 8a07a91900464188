/*
 * Provides one shared RxJava Scheduler built on a BackgroundThreadExecutor created with
 * MAX_THREAD_NUM (3) threads and a thread-name prefix. Every call to getIoScheduler returns that
 * same instance.
 */
package com.nd.hy.android.e.train.certification.library.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Scheduler 工厂
 *
 */
public class SchedulerFactory {

    private static final int MAX_THREAD_NUM = 3;
    private static ExecutorService sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "Work Thread - ");
    private static Scheduler sIoScheduler = Schedulers.from(sExecutors);

    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}
