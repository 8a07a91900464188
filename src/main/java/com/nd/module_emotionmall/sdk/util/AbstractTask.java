/*
 * Base for background jobs that run a FutureTask on one cached thread pool shared by every
 * subclass, with cancellation tracked in atomic flags. Subclasses must assign mTask, wrapping
 * mWorker, before execute is called, or submission throws.
 */
package com.nd.module_emotionmall.sdk.util;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractTask<M> {

    protected static ExecutorService sExecutor;
    static {
        sExecutor = Executors.newCachedThreadPool();
    }

    protected FutureTask<M> mTask;
    protected Callable<M> mWorker;

    protected final AtomicBoolean mCancelled = new AtomicBoolean();
    protected final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    /**
     * Submits to the shared pool without consulting mTaskInvoked, unlike executeOnExecutor.
     */
    public void execute() {
        sExecutor.execute(mTask);
    }

    public void executeOnExecutor(Executor exec) {
        if (!mTaskInvoked.get()) {
            exec.execute(mTask);
        }
    }

    /**
     * Returns false and changes nothing unless mTaskInvoked is set; otherwise it records the
     * cancellation and cancels the FutureTask with interruption allowed.
     */
    public boolean cancel(){
        boolean result = false;
        if (mTaskInvoked.get()) {
            mCancelled.set(true);
            result = mTask.cancel(true);
        }
        return result;
    }

    public boolean isCanceled() {
        // True when the flag is set or the FutureTask reports cancelled; false while mTask is
        // still null.
        return mCancelled.get() ? true : (mTask != null ? mTask.isCancelled() : false);
    }

}
