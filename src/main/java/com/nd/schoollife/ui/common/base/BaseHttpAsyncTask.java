/*
 * Base for forum network AsyncTasks: a subclass does the work in doInBackground. onPostExecute
 * then hands the result, on the UI thread, to the callback along with the task code and call style
 * given at construction. This lets one callback tell several tasks apart.
 */
package com.nd.schoollife.ui.common.base;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.task.CallStyle;

/**
 * 论坛的网络异步任务：按任务编号在后台请求，结果交给回调
 */
public abstract class BaseHttpAsyncTask extends AsyncTask<String, Object, Object> {
    protected Context mCtx;
    protected int mCode;
    protected CallStyle mCallStyle;
    protected AsyncTaskCallback mCallback;
    protected IProcessView4Task mProcessView;

    public BaseHttpAsyncTask(Context ctx, int code, CallStyle callStyle, AsyncTaskCallback callback) {
        mCtx = ctx;
        mCode = code;
        mCallStyle = callStyle;
        mCallback = callback;
    }

    /**
     * Also keeps a progress view for subclasses to use; results still reach the callback the same
     * way.
     */
    public BaseHttpAsyncTask(Context ctx, IProcessView4Task processView, int code, CallStyle callStyle,
                             AsyncTaskCallback callback) {
        this(ctx, code, callStyle, callback);
        mProcessView = processView;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // With a null callback the result is simply dropped.
        if (mCallback != null) {
            mCallback.processOnPostExecute(mCode, mCallStyle, result);
        }
    }
}
