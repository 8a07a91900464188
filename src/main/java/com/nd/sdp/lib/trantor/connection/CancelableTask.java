/*
 * A Callable that can wrap itself in a RunnableFuture for an executor and can be cancelled through
 * its own method.
 */
package com.nd.sdp.lib.trantor.connection;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

/**
 * 可取消的任务
 */
public interface CancelableTask<T> extends Callable<T> {
    RunnableFuture<T> newTask();

    void cancel();
}
