package com.nd.android.weiboui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * The screens' background tasks: the context they report to, when they began (for the timing
 * log) and the service error a background step met.
 */
public abstract class WbAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected Context mContext;
    protected long mBeginTime;
    protected DaoException mDaoException;
    /** What the task tells the user when it is done */
    protected StringBuilder mMsg;

    public WbAsyncTask(Context context) {
        mContext = context;
        mBeginTime = System.currentTimeMillis();
    }

    /** Runs the task on the pool of parallel tasks. */
    @SafeVarargs
    public static <P> void executeOnExecutor(WbAsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
