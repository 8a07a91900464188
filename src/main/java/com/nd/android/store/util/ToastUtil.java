/*
 * Shows messages through one shared Toast, created lazily from AppFactory's application context.
 * Each call replaces that Toast's text, duration and position, so a new message supersedes a
 * visible one instead of queuing behind it. Every overload ends in show(CharSequence, int, int,
 * int), and the resource-id overloads resolve their string first. Defaults are duration 0
 * (Toast.LENGTH_SHORT), bottom gravity and a 10 dp offset.
 */
package com.nd.android.store.util;

import android.view.Gravity;
import android.widget.Toast;

import com.nd.android.store.R;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Toast类,方便消息提示框
 */
public class ToastUtil {

    /**
     * Never reset once created; it is built from the application context only.
     */
    private static Toast mToast;

    /**
     * Returns null while no application context exists, and the caller then shows nothing.
     */
    private static Toast createToast() {
        if (mToast != null) {
            return mToast;
        }

        if(AppFactory.instance().getApplicationContext() == null) {
            return null;
        }
        mToast = Toast.makeText(AppFactory.instance().getApplicationContext(), "", Toast.LENGTH_SHORT);
        return mToast;
    }

    public static void show(int resId) {
        show(resId, 0, Gravity.BOTTOM, 10);
    }

    public static void show(CharSequence text) {
        show(text, 0, Gravity.BOTTOM, 10);
    }

    public static void show(int resId, int duration) {
        show(resId, duration, Gravity.BOTTOM, 10);
    }

    /**
     * 直接显示提示框
     * @param text
     * @param duration 提示框显示时长
     */
    public static void show(CharSequence text, int duration) {
        show(text, duration, Gravity.BOTTOM, 10);
    }

    public static void show(int resId, int gravity, int yOffsetDp) {
        show(resId, 0, gravity, yOffsetDp);
    }

    public static void show(Exception exception) {
        show(exception, Integer.valueOf(R.string.store_network_unavailable));
    }

    /**
     * A null, empty or whitespace-only message falls back to defaultMsgId. If that is null too,
     * nothing is shown.
     */
    public static void show(Exception exception, Integer defaultMsgId) {
        if (exception != null && exception.getMessage() != null && exception.getMessage().trim().length() > 0) {
            ToastUtil.show(exception.getMessage());
        } else if (defaultMsgId != null) {
            ToastUtil.show(defaultMsgId.intValue());
        }
    }

    /**
     * 直接显示提示框
     * @param text
     * @param gravity 提示框所处位置
     * @param yOffsetDp
     */
    public static void show(CharSequence text, int gravity, int yOffsetDp) {
        show(text, 0, gravity, yOffsetDp);
    }

    public static void show(int resId, int duration, int gravity, int yOffsetDp) {
        if (AppFactory.instance().getApplicationContext() == null) {
            return;
        }

        // getString throws Resources.NotFoundException for an unknown id.
        String tmp = AppFactory.instance().getApplicationContext().getString(resId);
        show(tmp, duration, gravity, yOffsetDp);
    }

    public static void show(CharSequence text, int duration, int gravity, int yOffsetDp) {
        // Null or empty text is ignored.
        if (text == null || text.length() <= 0) {
            return;
        }

        Toast toast = createToast();
        if (toast == null) {
            return;
        }
        toast.setText(text);
        toast.setDuration(duration);
        // The offset is converted from dp to pixels. CENTER_HORIZONTAL is OR'd onto gravity, so
        // the toast is always centred horizontally.
        if (yOffsetDp != 0) {
            int yDp = DisplayUtil.dip2px(AppFactory.instance().getApplicationContext(), yOffsetDp);
            toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, yDp);
        } else {
            toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        toast.show();
    }

    /**
     * Same as show(Exception, Integer), except that a message id of 0 means no fallback.
     */
    public static void showToast(Exception e, int nMsgId) {
        if(e != null && e.getMessage() != null && e.getMessage().trim().length() > 0){
            show(e.getMessage());
        } else if(nMsgId != 0) {
            show(nMsgId);
        }
    }

}
