/*
 * Shows at most one SuperToast at a time through a shared static field. While one is visible,
 * later calls only swap its text and keep its original duration; the dismiss listener clears the
 * field so the next call creates a new toast.
 */
package com.nd.hy.android.problem.util.ui;

import android.content.Context;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;

/**
 * @Title ToastUtil
 * @Package com.nd.hy.android.problem.util.ui
 */
public class ToastUtil {
    private static SuperToast mSuperToast = null;
    private static SuperToast.OnDismissListener mOnDismissListener = new SuperToast.OnDismissListener() {

        @Override
        public void onDismiss(View view) {
            mSuperToast = null;
        }
    };

    public static void toast(Context context, CharSequence msg) {
        if (mSuperToast == null) {
            // The default duration is 2000 ms, passed straight to SuperToast.create.
            mSuperToast = SuperToast.create(context, msg, 2000);
            mSuperToast.setOnDismissListener(mOnDismissListener);
            mSuperToast.show();
        } else {
            mSuperToast.setText(msg);
        }
    }

    /**
     * time applies only when no toast is showing; otherwise just the text changes.
     */
    public static void toast(Context context, CharSequence msg, int time) {
        if (mSuperToast == null) {
            mSuperToast = SuperToast.create(context, msg, time);
            mSuperToast.setOnDismissListener(mOnDismissListener);
            mSuperToast.show();
        } else {
            mSuperToast.setText(msg);
        }
    }

    public static void toast(Context context, int resourceId) {
        if (mSuperToast == null) {
            mSuperToast = SuperToast.create(context, context.getString(resourceId), 2000);
            mSuperToast.setOnDismissListener(mOnDismissListener);
            mSuperToast.show();
        } else {
            mSuperToast.setText(context.getString(resourceId));
        }
    }
}
