/*
 * Shows at most one centered SuperToast at a time. While the static field holds a toast, further
 * calls only replace its text instead of showing a new one. The dismiss listener clears the field,
 * so the first call after dismissal creates and shows a fresh toast.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.view.Gravity;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * super toast 封转
 */
public class ToastUtil {

    private static SuperToast mSuperToast;
    private static SuperToast.OnDismissListener mOnDismissListener = new SuperToast.OnDismissListener() {
        @Override
        public void onDismiss(View view) {
            mSuperToast = null;
        }
    };

    public static void toast(CharSequence text) {
        if (mSuperToast == null) {
            // New toasts last 2000 ms unless the duration overload is used.
            mSuperToast = SuperToast.create(AppContextUtil.getContext(), text, 2000);
            mSuperToast.setGravity(Gravity.CENTER, 0, 0);
            mSuperToast.setOnDismissListener(mOnDismissListener);
            mSuperToast.show();
        } else {
            mSuperToast.setText(text);
        }
    }

    public static void toast(CharSequence text, int duration) {
        if (mSuperToast == null) {
            mSuperToast = SuperToast.create(AppContextUtil.getContext(), text, duration);
            mSuperToast.setGravity(Gravity.CENTER, 0, 0);
            mSuperToast.setOnDismissListener(mOnDismissListener);
            mSuperToast.show();
        } else {
            // The duration argument is ignored here; the toast already on screen keeps the
            // duration it was created with.
            mSuperToast.setText(text);
        }
    }

    public static void toast(int resId) {
        if (mSuperToast == null) {
            // The resource id is resolved through AppContextUtil in both branches, so an invalid
            // id fails whether or not a toast is showing.
            mSuperToast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resId), 2000);
            mSuperToast.setGravity(Gravity.CENTER, 0, 0);
            mSuperToast.setOnDismissListener(mOnDismissListener);
            mSuperToast.show();
        } else {
            mSuperToast.setText(AppContextUtil.getString(resId));
        }
    }

}
