/*
 * Converts between pixels and density-independent units, reads the status bar height, and finds
 * the Activity behind a Context. It also resolves colors, drawables and resource ids through the
 * skin library's system skin context when that context maps the id, falling back to the app's own
 * resources otherwise.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;

public class DisplayUtil {

    /**
     * Added before the int cast so non-negative results round to the nearest integer instead of
     * truncating.
     */
    private static final float ADJUST_VALUE = 0.5f;

    /**
     * At density 2.0, 31px gives 15.5 + 0.5 = 16.0, so 16dp.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + ADJUST_VALUE);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + ADJUST_VALUE);
    }

    /**
     * Always false in this code.
     */
    public static boolean statusBarCanBeTranslucent() {
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId;
        // Looks up the platform's status_bar_height dimension by name; 0 is returned when no such
        // resource exists.
        resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    // 获取当前Activity
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        Activity actitivty = DisplayUtil.getActivity(context);
        return (actitivty != null ? actitivty.getLayoutInflater() : LayoutInflater.from(context));
    }

    /**
     * Id 0 returns 0 at once; otherwise the skin is used only when convertResourceId maps the id
     * to a nonzero value.
     */
    public static int getColor(Context context, int id) {
        if (id == 0) return 0;
        SkinContext skinContext = SkinManager.getInstance().getSystemSkinContext();
        return (skinContext != null && skinContext.convertResourceId(id) != 0) ? skinContext.getColor(id) : context.getResources().getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        if (id == 0) return null;
        Drawable drawable = null;
        SkinContext skinContext = SkinManager.getInstance().getSystemSkinContext();
        drawable = (skinContext != null && skinContext.convertResourceId(id) != 0) ? skinContext.getDrawable(id) : context.getResources().getDrawable(id);

        return drawable;
    }

    /**
     * Returns the skin's mapped id when there is one, or the given id unchanged.
     */
    public static int getResourceId(Context context, int id) {
        if (id == 0) return 0;
        SkinContext skinContext = SkinManager.getInstance().getSystemSkinContext();
        if (skinContext != null) {
            int converted = skinContext.convertResourceId(id);
            if (converted != 0) {
                return converted;
            }
        }
        return id;
    }

}
