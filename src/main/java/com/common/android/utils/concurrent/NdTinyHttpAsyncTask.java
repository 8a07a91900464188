/*
 * executeOnTinyHttpPool takes the place of execute and is final, so no subclass can pick another
 * executor.
 */
package com.common.android.utils.concurrent;

import android.os.AsyncTask;

/**
 * 小的网络请求任务：在NdExecutors的tiny-http线程池中执行
 */
public abstract class NdTinyHttpAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnTinyHttpPool(Params... params) {
        return executeOnExecutor(NdExecutors.getTinyHttpThreadPool(), params);
    }
}
