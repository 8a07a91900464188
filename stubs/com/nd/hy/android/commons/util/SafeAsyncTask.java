package com.nd.hy.android.commons.util;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Stand-in for the hy commons SafeAsyncTask: the same background-call/main-thread-callback task as
 * com.nd.smartcan.frame.util.SafeAsyncTask, under the hy commons name.
 */
public abstract class SafeAsyncTask<ResultT> extends com.nd.smartcan.frame.util.SafeAsyncTask<ResultT> {

    public SafeAsyncTask() {
        super();
    }

    public SafeAsyncTask(Executor executor) {
        super(executor);
    }

    public SafeAsyncTask(Handler handler, Executor executor) {
        super(handler, executor);
    }
}
