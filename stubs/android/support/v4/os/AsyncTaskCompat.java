/*
 * Stand-in for android.support.v4.os.AsyncTaskCompat (support-compat before 26.0.0; gone from the
 * 28.0.0 library on the class path): runs a task on the parallel executor.
 */
package android.support.v4.os;

import android.os.AsyncTask;

public final class AsyncTaskCompat {

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        if (task == null) {
            throw new IllegalArgumentException("task can not be null");
        }
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private AsyncTaskCompat() {
    }
}
