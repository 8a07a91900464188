/*
 * Builds one shared Rx scheduler at class load, backed by a BackgroundThreadExecutor created with
 * MAX_THREAD_NUM, so every getIoScheduler caller runs work on that same executor.
 */
package com.nd.hy.android.e.exam.center.main.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * @desc 调度者工厂
 */
public class SchedulerFactory {

    private static ExecutorService sExecutors;
    private static final int MAX_THREAD_NUM = 3;
    private static Scheduler sIoScheduler;

    static {
        sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "Work Thread - ");
        sIoScheduler = Schedulers.from(sExecutors);
    }

    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }



}
