/*
 * Supplies one shared RxJava Scheduler backed by a three-thread background executor. Both are
 * created once, when the class loads.
 */
package com.nd.ele.android.coin.certificate.main.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory {

    private static final int MAX_THREAD_NUM = 3;

    private static ExecutorService sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "Work Thread - ");

    /**
     * Schedulers.from wraps the executor, so every caller of getIoScheduler shares the same three
     * threads.
     */
    private static Scheduler sIoScheduler = Schedulers.from(sExecutors);

    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}
