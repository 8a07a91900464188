package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.lib.trantor.connection.CancelableTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A one-thread executor whose futures of a CancelableTask are the task's own, so cancelling the
 * future cancels the task (e.g. closes the socket a blocked read waits on).
 */
public class CancelExecutor extends ThreadPoolExecutor {
    private CancelExecutor() {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static ExecutorService newInstance() {
        return new CancelExecutor();
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        if (callable instanceof CancelableTask) {
            return ((CancelableTask<T>) callable).newTask();
        }
        return super.newTaskFor(callable);
    }
}
