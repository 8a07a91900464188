/*
 * Shows short messages through one shared Toast built lazily from the application context, so each
 * call overwrites the text of the previous toast and reuses it. The shorter overloads fill in
 * LENGTH_SHORT, bottom gravity and a 10 dp offset, and all of them end in the four-argument
 * CharSequence form.
 */
package com.nd.ui.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Description: Toast帮助类
 */
public class ToastUtil {

    private static Toast mToast;

    /**
     * Returns null while the application context is unavailable, and callers then show nothing.
     */
    private static Toast createToast() {
        Toast toast = null;
        if (mToast != null) {
            toast = mToast;
        } else if(AppFactory.instance().getApplicationContext() != null){
            mToast = Toast.makeText(AppFactory.instance().getApplicationContext(),"",Toast.LENGTH_SHORT);
            toast = mToast;
        }
        return toast;
    }

    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT, Gravity.BOTTOM, 10);
    }

    public static void show(CharSequence text){
        show(text, Toast.LENGTH_SHORT, Gravity.BOTTOM, 10);
    }

    public static void show(int resId, int duration) {
        show(resId, duration, Gravity.BOTTOM, 10);
    }

    public static void show(CharSequence text, int duration){
        show(text, duration, Gravity.BOTTOM, 10);
    }

    public static void show(int resId, int gravity, int yOffset) {
        show(resId, Toast.LENGTH_SHORT, gravity, yOffset);
    }

    public static void show(CharSequence text, int gravity, int yOffset){
        show(text, Toast.LENGTH_SHORT, gravity, yOffset);
    }

    public static void show(int resId, int duration, int gravity, int yOffset) {
        if (AppFactory.instance().getApplicationContext() != null) {
            String text = AppFactory.instance().getApplicationContext().getString(resId);
            show(text, duration, gravity, yOffset);
        }
    }

    /**
     * Null or empty text is ignored. yOffset is given in dp, and the gravity is always combined
     * with CENTER_HORIZONTAL.
     */
    public static void show(CharSequence text, int duration, int gravity, int yOffset){
        if (text != null && text.length() > 0) {
            Toast toast = createToast();
            if(toast != null) {
                toast.setText(text);
                toast.setDuration(duration);
                if (yOffset != 0) {
                    int yDp = dip2px(AppFactory.instance().getApplicationContext(), yOffset);
                    toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, yDp);
                } else {
                    toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                toast.show();
            }
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * which becomes 28.
     */
    private static int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
