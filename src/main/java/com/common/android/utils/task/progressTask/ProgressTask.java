/*
 * Shows a dialog, runs the subclass's doInBackground, then dismisses the dialog and dispatches on
 * the returned code. If progressDialogIteration is set, it takes over both showing and dismissing.
 * The dialog cannot be cancelled by touch; only the Back key cancels the task, and only while
 * mIsCanCancel is true. On failure, text the subclass appended to mErrorMsg is shown in preference
 * to the result code.
 */
package com.common.android.utils.task.progressTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 该类主要用于统一处理带进度条的异步任务
 * 具体过程包括：显示进度条，执行任务，根据返回结果执行不同的方法doSuccess() or doFail();
 * 其中doSuccess()必须重写，doFail()也可根据需要重写；
 */
public abstract class ProgressTask extends AsyncTask<Void, Integer, Integer> {

    /**
     * Subclasses assign it. When it is non-null, the built-in dialog is never shown.
     */
    protected IProgressDialogIteration progressDialogIteration;
    protected Context mContext;
    protected ProgressDialog mPd;
    private boolean mIsCanCancel = true;
    /**
     * Failure text appended by subclasses. If it is empty, doFail treats the result code as a
     * string resource id.
     */
    protected StringBuilder mErrorMsg;

    public ProgressTask(Context context, int msgresId) {
        mContext = context;
        mPd = new ProgressDialog(mContext);
        mPd.setCancelable(false);
        mPd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Search is swallowed. Back is always consumed, so it never closes the dialog by
                // itself even when cancelling is disabled. Other keys get default handling.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_SEARCH:
                        //do nothing
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        if (mIsCanCancel) {
                            cancelTask();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        // msgresId must be a valid string resource id, or getString throws here.
        mPd.setMessage(mContext.getResources().getString(msgresId));
        mErrorMsg = new StringBuilder();
    }

    public void setIsCanCancel(boolean bl) {
        mIsCanCancel = bl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.progressDialogIteration != null) {
            progressDialogIteration.onShow();
        } else {
            mPd.show();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismiss();
    }

    @Override
    protected void onPostExecute(Integer result) {
        try {
            super.onPostExecute(result);
            //cancel条件判断
            if (isCancelled()) {
                return;
            }
            dismiss();
            // Example: 0 calls doSuccess, and 3 calls doFail(3). A null result fails on unboxing
            // and is caught below.
            if (result == 0) {
                doSuccess();
            } else {
                doFail(result);
            }
        } catch (Exception ex) {
            // Exceptions thrown from doSuccess or doFail are also only printed.
            ex.printStackTrace();
        }
    }

    protected abstract void doSuccess();

    protected void doFail(int result) {
        if (mErrorMsg.length() <= 0) {
            // The result is used as a resource id. An invalid id is caught and printed inside
            // showToast.
            showToast(mContext, result);
        } else {
            showToast(mContext, mErrorMsg.toString());
        }
    }

    //取消任务并关闭进度框
    private void cancelTask() {
        // Dismisses right away, because onCancelled runs only after doInBackground returns.
        // onCancelled then calls dismiss a second time.
        cancel(true);
        dismiss();
    }

    //关闭进度框
    private void dismiss() {
        if (this.progressDialogIteration != null) {
            progressDialogIteration.onDismiss();
        } else {
            // The isShowing check makes the repeated dismiss from cancelTask and onCancelled
            // harmless.
            if (mPd != null && mPd.isShowing()) {
                mPd.dismiss();
            }
        }
    }

    public void showToast(Context context, int resId) {
        try {
            Toast.makeText(context,
                    context.getResources().getString(resId),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(Context context, String msg) {
        // Unlike the int overload, exceptions thrown here reach the caller.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * onShow is called from onPreExecute. onDismiss can be called twice after a Back-key cancel,
     * since nothing guards that path.
     */
    public static interface IProgressDialogIteration {
        public void onShow();

        public void onDismiss();
    }
}
