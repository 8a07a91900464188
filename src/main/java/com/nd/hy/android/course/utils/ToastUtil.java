/*
 * Keeps at most one centered toast on screen. The first call creates and shows it, and later calls
 * made while it is still shown only replace its text. When it is dismissed, the listener clears
 * the shared field, so the next call creates a new toast.
 */
package com.nd.hy.android.course.utils;

import android.view.Gravity;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 提示小工具类
 *
 */
public class ToastUtil {

    /**
     * The toast now on screen, or null when none is shown.
     */
    private static SuperToast mSuperToast;

    private static SuperToast.OnDismissListener mOnDismissListener = new SuperToast.OnDismissListener() {

        @Override
        public void onDismiss(final View view) {
            mSuperToast = null;
        }
    };

    public static void showSignToast(final CharSequence msg) {
        if (mSuperToast == null) {
            // New toasts get a default duration of 2000.
            mSuperToast = Create(msg, 2000);
        } else {
            mSuperToast.setText(msg);
        }
    }

    /**
     * durationType applies only when a new toast is created; replacing the text keeps the duration
     * of the toast already shown.
     */
    public static void showSignToast(final CharSequence msg, int durationType) {

        if (mSuperToast == null) {
            mSuperToast = Create(msg, durationType);
        } else {
            mSuperToast.setText(msg);
        }
    }

    public static void showSignToast(final int resourceId) {
        if (mSuperToast == null) {
            mSuperToast = Create(AppContextUtil.getString(resourceId), 2000);
        } else {
            mSuperToast.setText(AppContextUtil.getString(resourceId));
        }
    }

    /**
     * Registers the dismiss listener before show, so the shared field is cleared when this toast
     * goes away.
     */
    private static SuperToast Create(final CharSequence charSequence, final int duration) {

        SuperToast superToast = SuperToast.create(AppContextUtil.getContext(), charSequence, duration);
        superToast.setGravity(Gravity.CENTER, 0, 0);
        superToast.setOnDismissListener(mOnDismissListener);
        superToast.show();
        return superToast;

    }

}
