/*
 * Shows one centered SuperToast at a time, built from the app-wide context. The static mSuperToast
 * holds the toast currently shown. Each toast overload creates, configures and shows a new toast
 * only when the field is null; otherwise it just replaces the text of the one already showing. The
 * shared dismiss listener clears the field, so the next call builds a fresh toast.
 */
package com.nd.hy.android.elearning.util;

import android.view.Gravity;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class ToastUtil {


    private static SuperToast.OnDismissListener mOnDismissListener = new SuperToast.OnDismissListener() {
        @Override
        public void onDismiss(View view) {

            // Clearing the field here is what makes the next toast call create a new toast instead
            // of updating a dismissed one.
            mSuperToast = null;
        }
    };
    private static SuperToast mSuperToast;

    public static void toast(CharSequence msg) {
        if (mSuperToast == null) {
            mSuperToast = SuperToast.create(AppContextUtil.getContext(), msg, 2000);
            mSuperToast.setGravity(Gravity.CENTER,0, 0);
            mSuperToast.setOnDismissListener(mOnDismissListener);

            mSuperToast.show();
        } else {
            mSuperToast.setText(msg);
        }
    }


    public static void toast(CharSequence msg, int time) {
        if (mSuperToast == null) {
            mSuperToast = com.github.johnpersano.supertoasts.SuperToast.create(AppContextUtil.getContext(), msg, time);
            mSuperToast.setGravity(Gravity.CENTER,0, 0);
            mSuperToast.setOnDismissListener(mOnDismissListener);

            mSuperToast.show();
        } else {
            // The time argument is not used on this path; only the text of the toast already held
            // changes.
            mSuperToast.setText(msg);
        }
    }


    public static void toast(int resourceId) {
        if (mSuperToast == null) {
            mSuperToast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resourceId), 2000);
            mSuperToast.setGravity(Gravity.CENTER,0, 0);
            mSuperToast.setOnDismissListener(mOnDismissListener);

            mSuperToast.show();
        } else {
            mSuperToast.setText(AppContextUtil.getString(resourceId));
        }
    }

}
