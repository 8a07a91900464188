/*
 * Builds a floating GIF image view that sits in its own window above an activity, and adds or
 * removes that window as the view's visibility changes. getFlowView must create the view first,
 * because it stores the three tags setVisibility relies on: a weak reference to the activity, the
 * window layout params, and a flag for whether the view is currently added. setVisibility,
 * addFloatView and removeFloatView all do their work in posts to the app's UI handler, and only
 * add and remove update the added flag.
 */
package com.nd.pbl.pblcomponent.base.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.widget.FloatGifImageView;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.ref.WeakReference;

/**
 * 悬浮窗utils
 *
 */
public final class FloatViewUtils {
    private FloatViewUtils() {
    }

    public static ImageView getFlowView(@NonNull Activity activity) {
        // The view is built on the application context and holds the activity only through a
        // WeakReference tag, so it keeps no strong reference to the activity.
        Context ctx = activity.getApplicationContext();
        WindowManager.LayoutParams layoutParams = getFlowViewParam();
        FloatGifImageView flowingGIFImageView = new FloatGifImageView(ctx, layoutParams);
        flowingGIFImageView.setMinimumWidth(DisplayUtil.dip2px(ctx, 32));
        flowingGIFImageView.setMinimumHeight(DisplayUtil.dip2px(ctx, 32));

        flowingGIFImageView.setTag(R.id.starapp_life_float_view_activity, new WeakReference<Activity>(activity));
        flowingGIFImageView.setTag(R.id.starapp_life_float_view_params, layoutParams);
        // Starts as not added; nothing appears on screen until setVisibility(VISIBLE) runs.
        flowingGIFImageView.setTag(R.id.starapp_life_float_view_is_add, Boolean.valueOf(false));

        return flowingGIFImageView;
    }

    private static WindowManager.LayoutParams getFlowViewParam() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        //设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        //设置图片格式
        wmParams.format = 1;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        DisplayMetrics dm = new DisplayMetrics();
        Context context = AppFactory.instance().getApplicationContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // The initial position is the full screen width and half the height, for example x 1080
        // and y 960 on a 1080x1920 display; zero metrics fall back to the top-left corner.
        if (dm.widthPixels > 0 && dm.heightPixels > 0) {
            wmParams.x = dm.widthPixels;
            wmParams.y = dm.heightPixels / 2;
        } else {
            wmParams.x = 0;
            wmParams.y = 0;
        }
        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    private static void addFloatView(final Context currentAcContext, View flowingGIFImageView, final WindowManager.LayoutParams layoutParams) {
        final View floatView = flowingGIFImageView;
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                // Adding needs an Activity context to get its window manager; any other context
                // only logs a warning.
                if (currentAcContext == null || !(currentAcContext instanceof Activity)) {
                    Logger.w("FloatViewUtils", "currentAcContext 是null或者不是一个Activity");
                    return;
                }
                if (floatView == null) {
                    return;
                }
                WindowManager wm = (WindowManager) currentAcContext.getSystemService(Context.WINDOW_SERVICE);
                try {
                    wm.addView(floatView, layoutParams);
                    // The flag turns true only after addView succeeds; a failure is logged and
                    // swallowed and leaves the flag false, so a later VISIBLE call tries again.
                    floatView.setTag(R.id.starapp_life_float_view_is_add, Boolean.valueOf(true));
                } catch (Exception e) {
                    Logger.w("FloatViewUtils", "增加除悬浮窗失败" + e.getMessage());
                }
            }
        });
    }

    private static void removeFloatView(final Context currentAcContext, View flowingGIFImageView) {
        final View floatView = flowingGIFImageView;
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (currentAcContext == null || !(currentAcContext instanceof Activity)) {
                    Logger.w("FloatViewUtils", "currentAcContext 是null或者不是一个Activity");
                    return;
                }
                if (floatView == null) {
                    return;
                }
                WindowManager wm = (WindowManager) currentAcContext.getSystemService(Context.WINDOW_SERVICE);
                try {
                    wm.removeView(floatView);
                    // The flag is cleared only when removeView succeeds.
                    floatView.setTag(R.id.starapp_life_float_view_is_add, Boolean.valueOf(false));
                } catch (Exception e) {
                    Logger.w("FloatViewUtils", "移除悬浮窗失败" + e.getMessage());
                }

            }
        });
    }

    public static void setVisibility(final View flowingGIFImageView, final int visibility) {
        final View floatView = flowingGIFImageView;
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (floatView == null) {
                    return;
                }
                // Visibility is set on the view itself before any window change, even when the
                // tags are missing.
                floatView.setVisibility(visibility);
                WeakReference<Activity> activityRef = (WeakReference<Activity>) floatView.getTag(R.id.starapp_life_float_view_activity);
                Activity currentAcContext = activityRef == null ? null : activityRef.get();
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatView.getTag(R.id.starapp_life_float_view_params);
                Boolean isAdd = (Boolean) floatView.getTag(R.id.starapp_life_float_view_is_add);
                // A view not made by getFlowView, or one whose activity has been collected, only
                // has its visibility changed.
                if (currentAcContext == null || layoutParams == null || isAdd == null) {
                    return;
                }
                // VISIBLE adds the window once, and never for a finishing activity; any other
                // value removes it only if it was added; all other combinations do nothing more.
                if (visibility == View.VISIBLE && !isAdd && !currentAcContext.isFinishing()) {
                    FloatViewUtils.addFloatView(currentAcContext, floatView, layoutParams);// 增加覆盖
                } else if (visibility != View.VISIBLE && isAdd) {
                    FloatViewUtils.removeFloatView(currentAcContext, floatView);// 移除覆盖
                }
            }
        });
    }

}
