package com.nd.schoollife.common.utils.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import lib.dependency.nd.com.forumui.R;

/**
 * 消息工具类
 * <p>此类提供提示消息的基本方法</>
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * 长时间显示消息
     * @param context 上下文
     * @param msg 显示内容
     */
    public static void showLongToast(final Context context, final String msg) {
        // A null context is silently ignored and nothing is shown.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 长时间显示消息
     * @param context 上下文
     * @param resId 显示内容
     */
    public static void showLongToast(final Context context, final int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 短时间显示消息
     * @param context 上下文
     * @param msg 显示内容
     */
    public static void showShortToast(final Context context, final String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 短时间显示消息
     * @param context 上下文
     * @param resId 显示内容
     */
    public static void showShortToast(final Context context, final int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * debug模式下的Toast(当前不显示任何内容)
     * @param context 上下文
     * @param msg 显示内容
     */
    public static void showLongToast4Debug(final Context context, final String msg) {
    }

    /**
     * 短时间居中显示自定义消息
     * @param context 上下文
     * @param msg 显示内容
     */
    public static void showShortCustomToast(final Context context, final String msg) {
        showCustomeToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * 长时间居中显示自定义消息
     * @param context 上下文
     * @param msg 显示内容
     */
    public static void showLongCustomToast(final Context context, final String msg) {
        showCustomeToast(context, msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    /**
     * 自定义消息条方法
     * @param context 上下文
     * @param msg 显示消息
     * @param duration 显示时间
     * @param gravity 显示位置
     */
    private static void showCustomeToast(final Context context, final String msg, final int duration, final int gravity) {
        // A null context is silently ignored, like the plain toasts.
        if (context != null) {
            Toast toast = initToastLayout(context, msg);
            toast.setGravity(gravity, 0, 0);
            toast.setDuration(duration);
            toast.show();
        }
    }

    /**
     * 自定义Toast背景
     * @param context 上下文
     * @param msg 显示消息
     */
    private static Toast initToastLayout(final Context context, final String msg) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(context.getResources().getColor(R.color.forum_white));
        tv.setBackgroundResource(R.drawable.forum_bg_custome_toast);
        // getDimension returns pixels, so the size is given to setTextSize in pixel units.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.forum_delete_success_txt));
        tv.setText(msg);

        // The application context keeps the toast from holding the calling activity.
        final Toast toast = new Toast(context.getApplicationContext());
        toast.setView(tv);
        return toast;
    }
}
