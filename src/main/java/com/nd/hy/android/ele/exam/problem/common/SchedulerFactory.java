/*
 * Holds one Scheduler, shared by all callers, that runs work on a static background executor. The
 * executor is created with three threads and the thread name prefix "Work Thread - ".
 */
package com.nd.hy.android.ele.exam.problem.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 线程工厂
 * 
 */
public class SchedulerFactory {
    private static final int MAX_THREAD_NUM=3;
    private static ExecutorService sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM, "Work Thread - ");
    private static Scheduler sIoScheduler = Schedulers.from(sExecutors);

    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}
