/*
 * Reference-counts load requests for two progress dialogs on one activity: a cancelable one and a
 * blocking one that cannot be canceled. Each lock call raises its counter and shows a fresh dialog
 * in place of any dialog already shown. Each unlock call lowers the counter and dismisses the
 * dialog only when the counter reaches zero, or at once if it was already zero. dismissProgress
 * closes a dialog and clears its counter outright. The two counters are independent of each other.
 */
package com.nd.android.store.view.commonView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class LoadDataProgressDialog {

    private Activity mActivity;

    private ProgressDialog mProgressDialog;

    private ProgressDialog mBlockProgressDialog;// 用于阻塞整个ui

    /**
     * Number of outstanding lockLoadData calls. The back key also lowers it, so it can drop below
     * zero.
     */
    private int mDataLoadLock = 0;
    private int mDataLoadLock_Block = 0;

    public LoadDataProgressDialog(Activity activity) {
        mActivity = activity;
    }

    protected void showProgress(String strContext, boolean isBlock) {
        // Nothing is shown for a finishing activity, but the caller has already raised the
        // counter.
        if (mActivity.isFinishing()) {
            return;
        }
        if (isBlock) {
            if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
                mBlockProgressDialog.dismiss();
                mBlockProgressDialog = null;
            }
            // A new dialog is made on every lock call, so with two locks only the newest dialog is
            // visible and it shows the last message.
            mBlockProgressDialog = new ProgressDialog(mActivity);
            mBlockProgressDialog.setMessage(strContext);
            mBlockProgressDialog.setIndeterminate(true);
            mBlockProgressDialog.setCancelable(false);
            mBlockProgressDialog.show();
        } else {
            if (mProgressDialog != null && !mActivity.isFinishing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(strContext);
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // Back closes the dialog and drops one lock, for example a count of 2
                            // becomes 1 with no dialog left on screen. Returning false also leaves
                            // the key to the dialog's default handling.
                            mDataLoadLock--;
                            dialog.dismiss();
                        }
                    }
                    return false;
                }
            });

            // show can throw once the activity window is gone. The exception is swallowed and the
            // field keeps the dialog that was never shown.
            try {
                mProgressDialog.show();
            } catch (Exception e) {

            }
        }
    }

    public void dismissProgress(boolean isBlock) {
        if (isBlock) {
            // The counter is reset to zero and the dialog is closed even if the activity is
            // finishing.
            mDataLoadLock_Block = 0;
            if (mBlockProgressDialog != null) {
                try {
                    mBlockProgressDialog.dismiss();
                } catch (Exception e) {

                }
                mBlockProgressDialog = null;
            }
        } else {
            mDataLoadLock = 0;
            if (mProgressDialog != null) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {

                }
                mProgressDialog = null;
            }
        }
    }

    public void lockLoadData(String text) {
        // The counter is clamped first because the back key can push it below zero, for example -1
        // becomes 0 and then 1.
        if (mDataLoadLock < 0) {
            mDataLoadLock = 0;
        }
        mDataLoadLock++;
        showProgress(text, false);
    }

    public void lockLoadData_Block(String text) {
        if (mDataLoadLock_Block < 0) {
            mDataLoadLock_Block = 0;
        }
        mDataLoadLock_Block++;
        showProgress(text, true);
    }

    protected boolean isLockLoadData() {
        return mDataLoadLock > 0;
    }

    public void unLockLoadData() {
        // Two locks give a count of 2. The first unlock makes it 1 and keeps the dialog; the
        // second makes it 0 and dismisses it.
        if (mDataLoadLock > 0) {
            // 这里并不对锁的数目进行同步，允许异步锁定数据加载
            mDataLoadLock--;
            if (mDataLoadLock == 0) {
                dismissProgress(false);
            }
        } else {
            // An unlock with no outstanding locks still dismisses the dialog and resets the
            // counter.
            dismissProgress(false);
        }
    }

    public void unLockLoadData_Block() {
        // The blocking dialog is counted the same way, but the back key never changes this
        // counter.
        if (mDataLoadLock_Block > 0) {
            mDataLoadLock_Block--;
            if (mDataLoadLock_Block == 0) {
                dismissProgress(true);
            }
        } else {
            dismissProgress(true);
        }
    }

}
