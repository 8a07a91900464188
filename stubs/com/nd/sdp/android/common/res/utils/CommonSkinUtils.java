/*
 * Stand-in for com.nd.sdp.android.common.res.utils.CommonSkinUtils (common resource library):
 * reads a resource of the app from the skin in use (com.nd.android.skin), falling back to the
 * app's own resource when the skin lacks it or no skin is loaded.
 */
package com.nd.sdp.android.common.res.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;

public class CommonSkinUtils {

    private static SkinContext skin() {
        return SkinManager.getInstance().getSystemSkinContext();
    }

    private static Context appContext() {
        return skin().getContext();
    }

    public static int getColor(int resId) {
        return getColor(appContext(), resId);
    }

    public static int getColor(Context context, int resId) {
        SkinContext skin = skin();
        if (!skin.isOriginal() && skin.convertResourceId(resId) != 0) {
            return skin.getColor(resId);
        }
        return ContextCompat.getColor(context, resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return getColorStateList(appContext(), resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        SkinContext skin = skin();
        if (!skin.isOriginal() && skin.convertResourceId(resId) != 0) {
            return skin.getColorStateList(resId);
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(int resId) {
        return getDrawable(appContext(), resId);
    }

    /** A colour id gives a drawable of that colour. */
    public static Drawable getDrawable(Context context, int resId) {
        SkinContext skin = skin();
        if (!skin.isOriginal()) {
            int skinId = skin.convertResourceId(resId);
            if (skinId != 0) {
                return skin.getResources().getDrawable(skinId);
            }
        }
        return ContextCompat.getDrawable(context, resId);
    }

    public static float getDimension(int resId) {
        return getDimension(appContext(), resId);
    }

    public static float getDimension(Context context, int resId) {
        SkinContext skin = skin();
        if (!skin.isOriginal() && skin.convertResourceId(resId) != 0) {
            return skin.getDimension(resId);
        }
        return context.getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getDimensionPixelSize(appContext(), resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        SkinContext skin = skin();
        if (!skin.isOriginal() && skin.convertResourceId(resId) != 0) {
            return skin.getDimensionPixelSize(resId);
        }
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int[] getIntArray(int resId) {
        return getIntArray(appContext(), resId);
    }

    public static int[] getIntArray(Context context, int resId) {
        SkinContext skin = skin();
        if (!skin.isOriginal() && skin.convertResourceId(resId) != 0) {
            return skin.getIntArray(resId);
        }
        return context.getResources().getIntArray(resId);
    }

    public static TypedArray obtainTypedArray(int resId) {
        return obtainTypedArray(appContext(), resId);
    }

    public static TypedArray obtainTypedArray(Context context, int resId) {
        SkinContext skin = skin();
        if (!skin.isOriginal() && skin.convertResourceId(resId) != 0) {
            return skin.obtainTypedArray(resId);
        }
        return context.getResources().obtainTypedArray(resId);
    }
}
