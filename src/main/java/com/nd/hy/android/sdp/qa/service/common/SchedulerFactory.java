/*
 * Provides one RxJava scheduler backed by a three-thread background executor. It is created when
 * the class loads and shared by every caller of getIoScheduler, so at most three of its tasks run
 * at once.
 */
package com.nd.hy.android.sdp.qa.service.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory {

    private final static int MAX_THREAD_NUM = 3;

    private static ExecutorService   sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "SchedulerFactory IO - ");
    private static Scheduler sIoScheduler = Schedulers.from(sExecutors);

    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}
