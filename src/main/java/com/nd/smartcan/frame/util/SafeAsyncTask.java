/*
 * Runs call() on an executor and delivers its outcome through a Handler, which defaults to the
 * main looper. execute runs onPreExecute on the caller's thread. If that throws, onException and
 * onFinally are posted and call() never runs. Otherwise call() runs inside a FutureTask so cancel
 * and isCancelled can reach it. Once it ends, one outcome runnable is posted, followed by
 * onFinally. A task cancelled before its FutureTask starts gets no callbacks at all, not even
 * onFinally. The default hooks chain onInterrupted to onException to onThrowable, which does
 * nothing.
 */
package com.nd.smartcan.frame.util;

import android.os.Handler;
import android.os.Looper;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 后台任务
 * onPreExecute 在调用 execute 的线程执行，call() 在 executor 的线程中执行，
 * onSuccess/onException/onFinally 在 handler(默认主线程)中回调
 * 子类覆盖 onException 时可以调用 super.onException
 *
 * @param <ResultT> call() 的结果类型
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    /**
     * Shared by every task built without an executor. With five threads, a sixth task waits until
     * one of them is free.
     */
    private static final Executor DEFAULT_EXECUTOR = Executors.newFixedThreadPool(5);

    private final Handler mHandler;
    private final Executor mExecutor;
    private FutureTask<Void> mFuture;

    public SafeAsyncTask() {
        this(null, DEFAULT_EXECUTOR);
    }

    public SafeAsyncTask(Executor executor) {
        this(null, executor);
    }

    public SafeAsyncTask(Handler handler, Executor executor) {
        // Null arguments fall back to the main looper and the shared pool.
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        mExecutor = executor != null ? executor : DEFAULT_EXECUTOR;
    }

    /**
     * onPreExecute runs at once on the calling thread, call() then on the executor.
     */
    public void execute() {
        try {
            onPreExecute();
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    onException(e);
                    onFinally();
                }
            });
            return;
        }
        final Runnable work = new Runnable() {
            @Override
            public void run() {
                doCall();
            }
        };
        // Set under the lock because cancel and isCancelled may read mFuture from other threads.
        synchronized (this) {
            mFuture = new FutureTask<Void>(work, null);
        }
        mExecutor.execute(mFuture);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        FutureTask<Void> future;
        synchronized (this) {
            future = mFuture;
        }
        // Returns false before execute has run or once the task has completed.
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    public synchronized boolean isCancelled() {
        return mFuture != null && mFuture.isCancelled();
    }

    private void doCall() {
        try {
            final ResultT result = call();
            post(new Runnable() {
                @Override
                public void run() {
                    // Cancellation is checked on the handler thread after call() has returned. A
                    // task cancelled while running, even without interruption, therefore reports
                    // onInterrupted instead of onSuccess.
                    if (isCancelled()) {
                        onInterrupted(new InterruptedException("cancelled"));
                    } else {
                        try {
                            onSuccess(result);
                        } catch (Exception e) {
                            // An exception thrown by onSuccess goes to onException on the same
                            // handler thread.
                            onException(e);
                        }
                    }
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Interruptions, including interrupted blocking I/O, go to onInterrupted.
                    // Every other Exception goes to onException.
                    if (e instanceof InterruptedException || e instanceof InterruptedIOException) {
                        onInterrupted(e);
                    } else {
                        onException(e);
                    }
                }
            });
        } catch (final Throwable t) {
            // Throwables that aren't Exceptions, such as an Error, are handed to onThrowable on
            // the handler thread.
            post(new Runnable() {
                @Override
                public void run() {
                    onThrowable(t);
                }
            });
        } finally {
            // Posted after the outcome runnable. The handler runs its posts in order, so onFinally
            // follows the outcome callback.
            post(new Runnable() {
                @Override
                public void run() {
                    onFinally();
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    protected void onPreExecute() throws Exception {
    }

    protected void onSuccess(ResultT t) throws Exception {
    }

    /**
     * By default, interruptions are treated like any other exception.
     */
    protected void onInterrupted(Exception e) {
        onException(e);
    }

    protected void onException(Exception e) throws RuntimeException {
        onThrowable(e);
    }

    protected void onThrowable(Throwable t) throws RuntimeException {
    }

    protected void onFinally() throws RuntimeException {
    }
}
